/*
 * Holds what a network task needs to build its URL: the host list, a supplier of the current
 * config, and a callback that appends that config's parameters to a Uri.Builder.
 * NetworkTask.shouldTryNextHost reads hosts and hostIndex to decide whether another host remains.
 */
package com.yandex.metrica.networktasks.api;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Forms a task's URL from one of its hosts and the parameters of the current config.
 */
public class FullUrlFormer<T> {

    public interface ConfigProvider<T> {
        T getConfig();
    }

    public interface ParamsAppender<T> {
        void appendParams(@NonNull Uri.Builder builder, T config);
    }

    @Nullable
    public final List<String> hosts;
    @NonNull
    public final ConfigProvider<T> configProvider;
    @NonNull
    public final ParamsAppender<T> paramsAppender;
    /**
     * Index of the host in use; it starts before the first host.
     */
    public int hostIndex = -1;
    @Nullable
    public String fullUrl;

    public FullUrlFormer(@Nullable final List<String> hosts, @NonNull final ConfigProvider<T> configProvider,
                         @NonNull final ParamsAppender<T> paramsAppender) {
        this.hosts = hosts;
        this.configProvider = configProvider;
        this.paramsAppender = paramsAppender;
    }
}

/*
 * Runs a single network task across its list of hosts. It first checks that the root thread is
 * running and that the connection and backoff policies allow the task. If any check fails, the
 * task moves to SHOULD_NOT_EXECUTE. Otherwise it moves to PREPARING and loops: each pass moves to
 * the next host, builds the full URL, sends the request, and stores the response in the task's
 * holders. The backoff policy hears about every host attempt and about the overall result. The
 * loop goes on only after a failure and only when the task says another host should be tried.
 */
package com.yandex.metrica.networktasks.impl;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yandex.metrica.network.NetworkClient;
import com.yandex.metrica.network.NetworkClient.Builder;
import com.yandex.metrica.network.Request;
import com.yandex.metrica.network.Response;
import com.yandex.metrica.networktasks.api.ExponentialBackoffPolicy;
import com.yandex.metrica.networktasks.api.FullUrlFormer;
import com.yandex.metrica.networktasks.api.IExecutionPolicy;
import com.yandex.metrica.networktasks.api.NetworkTask;
import com.yandex.metrica.networktasks.api.NetworkTask.Method;
import com.yandex.metrica.networktasks.api.RequestDataHolder;
import com.yandex.metrica.networktasks.api.ResponseDataHolder;
import com.yandex.metrica.tasks.state.TaskState;

import kotlin.text.CharsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class NetworkTaskRunnable implements Runnable {
    @NonNull
    public final NetworkTask networkTask;
    @NonNull
    public final RootThreadStateSource rootThreadStateSource;
    @NonNull
    public final TaskPerformingStrategy taskPerformingStrategy;

    @Override
    public void run() {
        try {
            boolean isExecuted;
            ExponentialBackoffPolicy exponentialBackoffPolicy = networkTask.exponentialBackoffPolicy;
            IExecutionPolicy connectionExecutionPolicy = networkTask.connectionExecutionPolicy;
            // All three checks must pass. Otherwise nothing is sent and control falls through to
            // the SHOULD_NOT_EXECUTE handling below.
            if (rootThreadStateSource.isRunning()
            && connectionExecutionPolicy.canBeExecuted()
            && exponentialBackoffPolicy.canBeExecuted(networkTask.underlyingTask.getRetryPolicyConfig()))
            {
                // Stays null if the loop exits before any attempt, and in that case
                // onAllHostsAttemptsFinished is not called.
                Boolean performRequestSucceed = null;
                // Prepare task
                boolean shouldContinue = networkTask.moveToState(TaskState.PREPARING)
                                        && networkTask.underlyingTask.onCreateTask();
                do {
                    if (!rootThreadStateSource.isRunning()) {
                        break;
                    }
                    if (!shouldContinue) {
                        break;
                    }
                    // Checked again before every host, after onHostAttemptFinished has been told
                    // about the previous attempt.
                    if (!exponentialBackoffPolicy.canBeExecuted(networkTask.underlyingTask.getRetryPolicyConfig())) {
                        break;
                    }

                    NetworkTask task = networkTask;
                    // If the move to EXECUTING is refused, no URL is built, and the attempt is
                    // reported as a failure with a null error.
                    boolean isRequestStaged = task.moveToState(TaskState.EXECUTING);
                    if (isRequestStaged) {
                        // Here we change current host in the host formatter
                        task.underlyingTask.getFullUrlFormer().hostIndex++;
                        FullUrlFormer fullUrlFormer = task.underlyingTask.getFullUrlFormer();
                        Uri.Builder uriBuilder =
                                Uri.parse((String) fullUrlFormer.hosts.get(fullUrlFormer.hostIndex)).buildUpon();
                        Object config = fullUrlFormer.configProvider.getConfig();
                        fullUrlFormer.paramsAppender.appendParams(uriBuilder, config);
                        // The URL is stored on the former and read back below. Params come from a
                        // config fetched fresh on each attempt.
                        fullUrlFormer.fullUrl = uriBuilder.build().toString();
                        task.underlyingTask.onPerformRequest();
                    }

                    boolean isRequestSucceeded = false;
                    if (isRequestStaged) {
                        // Read back from the former after onPerformRequest, so that hook's changes
                        // to fullUrl take effect.
                        String url = task.underlyingTask.getFullUrlFormer().fullUrl;
                        if (url != null && url.length() != 0) {
                            Uri uri = Uri.parse(url);
                            // Plain http is replaced with https
                            if ("http".equals(uri.getScheme())) {
                                url = uri.buildUpon().scheme("https").build().toString();
                            }
                        }
                        boolean isUrlValid = false;
                        if (url != null) {
                            // Skip whitespace at both ends to check that the url is not blank
                            int end = url.length() - 1;
                            int start = 0;
                            boolean startFound = false;
                            while (start <= end) {
                                boolean isWhitespace = CharsKt.isWhitespace(url.charAt(!startFound ? start : end));
                                if (!startFound) {
                                    if (!isWhitespace) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else {
                                    if (!isWhitespace) {
                                        break;
                                    }
                                    end--;
                                }
                            }
                            // For example, "  " moves start past end and gives an empty string,
                            // which is invalid. " a " trims to "a", which is valid.
                            isUrlValid = !TextUtils.isEmpty(url.subSequence(start, end + 1).toString());
                        }
                        if (isUrlValid) {
                            byte[] emptyBody = new byte[0];
                            HashMap headers = new HashMap<>();
                            // The default headers go in first, so request headers with the same
                            // key replace them.
                            headers.put("Accept", "application/json");
                            headers.put("User-Agent", task.userAgent);
                            RequestDataHolder requestDataHolder = task.underlyingTask.getRequestDataHolder();
                            Map requestHeaders = requestDataHolder.headers;
                            for (Map.Entry entry : (Set<Map.Entry>) requestHeaders.entrySet()) {
                                String key = (String) entry.getKey();
                                Iterable values = (Iterable) entry.getValue();
                                // Header values are joined with ","
                                StringBuilder joinedValues = new StringBuilder();
                                int count = 0;
                                // For example, values ["gzip", 5] become "gzip,5". A null value is
                                // appended as the text "null".
                                for (Object value : values) {
                                    if (++count > 1) {
                                        joinedValues.append(",");
                                    }
                                    if (value == null || value instanceof CharSequence) {
                                        joinedValues.append((CharSequence) value);
                                    } else if (value instanceof Character) {
                                        joinedValues.append(((Character) value).charValue());
                                    } else {
                                        joinedValues.append(String.valueOf(value));
                                    }
                                }
                                headers.put(key, joinedValues.toString());
                            }
                            byte[] postData;
                            String method;
                            // POST is used only when the method is POST and the body is non-empty.
                            // Otherwise the method stays null and the body is empty, and the
                            // Send-Timestamp and Send-Timezone headers are left out.
                            if (NetworkTask.Method.POST == requestDataHolder.method
                                    && (postData = requestDataHolder.postData) != null
                                    && postData.length != 0) {
                                Long sendTimestamp = requestDataHolder.sendTimestamp;
                                if (sendTimestamp != null) {
                                    headers.put("Send-Timestamp",
                                            String.valueOf(TimeUnit.MILLISECONDS.toSeconds(sendTimestamp)));
                                }
                                Integer sendTimezone = requestDataHolder.sendTimezone;
                                if (sendTimezone != null) {
                                    headers.put("Send-Timezone", String.valueOf(sendTimezone));
                                }
                                method = "POST";
                            } else {
                                method = null;
                                postData = emptyBody;
                            }
                            NetworkClient.Builder clientBuilder = new NetworkClient.Builder();
                            int timeout = NetworkTaskConstants.TIMEOUT;
                            // One timeout value is used for both connecting and reading.
                            clientBuilder.withConnectTimeout(timeout);
                            clientBuilder.withReadTimeout(timeout);
                            clientBuilder.sslSocketFactory = task.underlyingTask.getSslSocketFactory();
                            NetworkClient client = clientBuilder.build();
                            Response response =
                                    client.newCall(new Request(url, method, postData, headers, null)).execute();
                            int responseCode = response.code;
                            ResponseDataHolder responseDataHolder = task.underlyingTask.getResponseDataHolder();
                            // The code and headers are always recorded. The body is kept only when
                            // the validity checker accepts the code.
                            responseDataHolder.responseCode = responseCode;
                            responseDataHolder.responseHeaders = response.headers;
                            if (responseDataHolder.responseValidityChecker.isResponseValid(responseCode)) {
                                responseDataHolder.responseData = response.responseData;
                            }
                            if (response.completed) {
                                // A completed response counts as success only if the task's
                                // success hook agrees. An incomplete one passes its exception to
                                // the error hook and stays a failure.
                                isRequestSucceeded = task.onPerformRequestSuccess();
                            } else {
                                task.onPerformRequestError(response.exception);
                            }
                        } else {
                            StringBuilder message = new StringBuilder("Task ")
                                    .append(task.underlyingTask.description())
                                    .append(" url is `").append(url).append("`. ").append("All hosts = ");
                            List hosts = task.underlyingTask.getFullUrlFormer().hosts;
                            String errorMessage = message.append(hosts != null ? hosts.toString() : null).toString();
                            // A blank URL is reported to the task as an error that includes the
                            // description, the URL and all hosts. It is not thrown.
                            task.onPerformRequestError(new IllegalArgumentException(errorMessage));
                        }
                    } else {
                        task.onPerformRequestError(null);
                    }

                    performRequestSucceed = isRequestSucceeded;
                    shouldContinue = !performRequestSucceed &&
                                      networkTask.shouldTryNextHost();
                    // Called after every attempt, including those where staging was refused or the
                    // URL was blank.
                    exponentialBackoffPolicy.onHostAttemptFinished(performRequestSucceed);

                } while (true);

                if (performRequestSucceed != null) {
                    exponentialBackoffPolicy.onAllHostsAttemptsFinished(performRequestSucceed);
                }
                // Set even when the loop broke before sending anything, so SHOULD_NOT_EXECUTE is
                // reached only when the initial checks fail.
                isExecuted = true;

            } else isExecuted = false;

            if (!isExecuted) {
                // If the state change is refused, the onShouldNotExecute hook is skipped.
                if (!networkTask.moveToState(TaskState.SHOULD_NOT_EXECUTE)) {
                    return;
                }
                networkTask.underlyingTask.onShouldNotExecute();
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword only marks this statement as ending the
            // method, and the original throwable goes to the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public NetworkTaskRunnable(@NonNull NetworkTask networkTask,
                               @NonNull RootThreadStateSource rootThreadStateSource,
                               @NonNull TaskPerformingStrategy taskPerformingStrategy) {
        this.networkTask = networkTask;
        this.rootThreadStateSource = rootThreadStateSource;
        this.taskPerformingStrategy = taskPerformingStrategy;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

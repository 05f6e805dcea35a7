/*
 * Checks NetworkClient against a local HTTPS server that returns a 40,000-byte body. With a read
 * limit of 10,000 bytes in the Request, the body is cut short, and the returned header map refuses
 * changes. The builder uses the server's own socket factory so the HTTPS connection goes through
 * it.
 */
package com.yandex.metrica.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.yandex.metrica.LocalHttps;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class NetworkClientTest {

    @Test
    public void readsALimitedBodyAndAnUnmodifiableCopyOfTheHeaders() throws Exception {
        try (LocalHttps server = new LocalHttps(200, "x".repeat(40_000))) {
            final NetworkClient.Builder builder = new NetworkClient.Builder().withConnectTimeout(5000).withReadTimeout(5000);
            builder.sslSocketFactory = server.socketFactory();
            final Response response = builder.build()
                    .newCall(new Request(server.url("/big"), null, new byte[0], new HashMap<>(), 10_000)).execute();

            assertTrue(response.completed);
            assertEquals(200, response.code);
            // Reading stops once more than the limit is read, at most one 8192-byte buffer later.
            assertTrue(response.responseData.length > 10_000 && response.responseData.length <= 18_192);
            // The local server adds this header to every response, as NetworkTaskRunnableTest also
            // expects.
            assertEquals(List.of("yes"), response.headers.get("X-stand-in"));
            assertThrows(UnsupportedOperationException.class, () -> response.headers.put("k", List.of()));
        }
    }
}

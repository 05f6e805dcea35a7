#!/usr/bin/env bash
# Stand-in for the content server: serves this folder (the JSON lists and the map files) over HTTPS
# on 127.0.0.1:8080, with the certificate in ../tls.
dir="$(cd "$(dirname "$0")" && pwd)"
pem="$(mktemp)"
openssl pkcs12 -in "$dir/../tls/127.0.0.1.p12" -passin pass:localtls -nodes -out "$pem"
exec python3 -c 'import functools, http.server, ssl, sys
server = http.server.ThreadingHTTPServer(("127.0.0.1", 8080),
    functools.partial(http.server.SimpleHTTPRequestHandler, directory=sys.argv[1]))
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(sys.argv[2])
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()' "$dir" "$pem"

/*
 * Part of the stub backend (see StubServer): reads a multipart/form-data body into the request's
 * text fields and its one file.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Multipart {

    /**
     * Walks from one boundary mark to the next. A part's headers end at the first blank line, and
     * its content ends two bytes before the next mark, dropping the CRLF that comes before the
     * mark. The closing mark has no later mark, so the loop returns there, and parts read so far
     * are kept.
     */
    static void parse(byte[] body, String contentType, StubServer.Request request) {
        // The mark is "--" plus whatever follows "boundary=" with quotes removed, which is how
        // each mark appears in the body.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            // The +2 skips the CRLF that ends the mark line.
            int headersStart = start + mark.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, mark, headersStart);
            if (headersEnd < 0 || next < 0) return;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            // A part with a filename becomes the file, and a later one replaces it. Unnamed text
            // parts are dropped.
            if (headers.contains("filename=")) {
                request.file = content;
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String between(String text, String from, String to) {
        int a = text.indexOf(from);
        if (a < 0) return null;
        a += from.length();
        return text.substring(a, text.indexOf(to, a));
    }

    /**
     * A plain byte-by-byte search. It gives -1 when the pattern is longer than what is left after
     * from.
     */
    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

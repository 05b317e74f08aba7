/*
 * Turns JSON events into a newline-separated batch for upload. Each event is serialized with Gson.
 * Escaped and literal tab, carriage return and newline sequences are then stripped, so each event
 * sits on one line. The batch method stamps consecutive sequence numbers, adds the ids of included
 * events to the caller's list, and returns the text together with the next sequence number.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.List;

class EventsSerializer {

    private static final int MAX_UPLOAD_LENGTH = 3 * 1024 * 1024;
    private static final int MAX_UPLOAD_COUNT = 100;

    @NonNull
    public String serialize(@NonNull JsonEvent serialize) {
        // Double-escaped forms are removed before single ones. In the reverse order, removing "\n"
        // from "\\n" would leave a stray backslash behind.
        return gson.toJson(serialize)
                .replace("\\\\t", "")
                .replace("\\\\r", "")
                .replace("\\\\n", "")
                .replace("\\t", "")
                .replace("\\r", "")
                .replace("\\n", "")
                .replaceAll("[\r\n\t]", "");
    }

    @NonNull
    public SerializeResult serialize(int seq, @NonNull List<JsonEvent> events, @NonNull List<String> ids) {
        // The builder is preallocated to the size limit so that appends up to the limit avoid
        // regrowth.
        StringBuilder stringBuilder = new StringBuilder(MAX_UPLOAD_LENGTH);
        int added = 0;
        for (JsonEvent event : events) {
            // Limits are checked before each event is added, so the batch can exceed 3 MiB by up
            // to one event. At most 100 events are taken: with 150 small events, only the first
            // 100 are included.
            if (added >= MAX_UPLOAD_COUNT || stringBuilder.length() > MAX_UPLOAD_LENGTH) {
                break;
            }
            // seq_no is written into the event's own properties, so the caller's event objects are
            // modified.
            event.getProperties()
                    .put("seq_no", seq);
            stringBuilder.append(serialize(event));
            stringBuilder.append("\n");
            added++;
            seq++;
            ids.add(event.getId());
        }
        // The returned seq is the value to use for the next batch. Starting at 5 with three events
        // added, the events get 5, 6 and 7, and the result holds 8.
        return new SerializeResult(stringBuilder.toString(), seq);
    }


    @NonNull
    private final Gson gson;

    public EventsSerializer(@NonNull Gson gson) {
        this.gson = gson;
    }

    public static final class SerializeResult {

        @NonNull
        private final String data;
        private final int seq;

        public SerializeResult(@NonNull String data, int seq) {
            this.data = data;
            this.seq = seq;
        }

        @NonNull
        public String getData() {
            return data;
        }

        public int getSeq() {
            return seq;
        }

        @Override
        public String toString() {
            return "SerializeResult{" +
                    "data='" + data + '\'' +
                    ", seq=" + seq +
                    '}';
        }
    }
}

// Stand-in for the Google Tasks listener queue: holds listener records until the task completes.
package n5;

import java.util.ArrayList;
import java.util.List;

public class p_2 {
    private final List<n_2> records = new ArrayList<>();

    public synchronized void W(n_2 record) {
        records.add(record);
    }

    void flush(Object result) {
        List<n_2> pending;
        synchronized (this) {
            pending = new ArrayList<>(records);
            records.clear();
        }
        for (n_2 record : pending) {
            record.onComplete(result);
        }
    }
}

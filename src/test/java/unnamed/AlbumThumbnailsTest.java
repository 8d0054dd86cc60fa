/*
 * Checks that CategoryListAdapter cancels a row's running thumbnail load when that row view is
 * reused for another album. Building row 0 starts a BitmapWorkerTask, which findTask recovers from
 * the row's image view. Binding the same view to row 1 must then cancel that task.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gardatix.dho.doc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The gallery's album list and the thumbnail load behind each row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumThumbnailsTest {

    /** A row view reused for another album cancels the thumbnail load still running for its old album. */
    @Test
    public void reusedRowCancelsTheLoadStillRunningForItsOldAlbum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryListAdapter adapter = new CategoryListAdapter(activity, Arrays.asList(album("Camera"), album("Screenshots")));
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        BitmapWorkerTask first = CategoryListAdapter.findTask((ImageView) row.findViewById(R.id.iv_img));
        assertNotNull(first);
        // Passing the old row as convertView is how a ListView recycles rows.
        adapter.getView(1, row, parent);
        assertTrue(first.isCancelled());
    }

    /**
     * Both albums have timestamp 1 and a single code 0. Only the label differs between them.
     */
    private static MessageBatch album(String label) {
        MessageBatch album = new MessageBatch();
        album.label = label;
        album.timestamp = 1;
        album.codes.add(0);
        return album;
    }
}

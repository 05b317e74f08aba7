/*
 * Holds scanned video data: the path list, a folder map, and title and duration maps keyed by
 * path. It can be written to a Parcel and rebuilt from one. writeToParcel and createFromParcel
 * must handle the four collections in the same order.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class Model_VideoList implements Parcelable {
    public ArrayList videos;
    public HashMap folderMap;
    public HashMap<String, String> titles;
    /**
     * Adapter_VideoList.formatDuration receives these values and treats them as milliseconds.
     */
    public HashMap<String, Integer> durations;

    public Model_VideoList() {
        videos = new ArrayList<>();
        folderMap = new HashMap<>();
        titles =  new HashMap<>();
        durations = new HashMap<>();
    }

    public static final Parcelable.Creator<Model_VideoList> CREATOR = new Parcelable.Creator<Model_VideoList>() {
        public Model_VideoList createFromParcel(Parcel in) {
            // Uses the empty int constructor so that no collections are allocated only to be
            // replaced; each field is then read in the order writeToParcel wrote it.
            Model_VideoList result = new Model_VideoList(0);
            result.videos = in.createStringArrayList();
            // A null class loader makes Parcel use its default loader, which is enough for String
            // and Integer contents.
            result.folderMap = in.readHashMap(null);
            result.titles = in.readHashMap(null);
            result.durations = in.readHashMap(null);
            return result;
        }

        public Model_VideoList[] newArray(int size) {
            return new Model_VideoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(videos);
        dest.writeMap(folderMap);
        dest.writeMap(titles);
        dest.writeMap(durations);
    }

    // Leaves every collection unset; createFromParcel fills them from the Parcel.
    public Model_VideoList(int i) {}
}

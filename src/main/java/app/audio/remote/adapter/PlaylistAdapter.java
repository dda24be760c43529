/*
 * Backs a RecyclerView that shows either a list of folders or the tracks of one folder, each held
 * as a pair of parallel id and name lists. addFolder and addTrack insert or rename entries through
 * put, setCurrentFolder picks which list shownNames hands to getItemCount and onBindViewHolder,
 * and a row click goes to the folder or the track listener by the same choice. Adding entries or
 * switching folder does not redraw; only setSelectedItem, clearSelection and refreshList notify
 * the view, so one of them must follow.
 */
package app.audio.remote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tigerapp.nakamichi_application_360b.R;

import java.util.ArrayList;

/**
 * Lists the folders while the current folder is -1, else the tracks added for the current folder,
 * in the order added.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    /**
     * Is given the folder's id, looked up from the clicked row, not the row position.
     */
    public interface FolderClickListener {
        void onFolderClick(int folderId);
    }

    /**
     * Is given the row position within the current folder's track list, not a track id.
     */
    public interface TrackClickListener {
        void onTrackClick(int position);
    }

    private Context context;
    /**
     * Parallel to folderIds: the name at an index belongs to the id at the same index. Both are
     * the caller's own lists, so later changes on either side show in both.
     */
    private ArrayList<String> folderNames;
    private ArrayList<Integer> folderIds;
    /**
     * Keyed by folder id; each folder's id and name lists are created together in addTrack and
     * kept parallel by put.
     */
    private SparseArray<ArrayList<String>> trackNames = new SparseArray<>();
    private SparseArray<ArrayList<Integer>> trackIds = new SparseArray<>();
    /**
     * -1 means the folder list is shown; any other value is a folder id.
     */
    private int currentFolder = -1;
    /**
     * A row position in the shown list, not an id; -1 matches no row.
     */
    private int selectedItem = -1;

    private FolderClickListener folderClickListener;
    private TrackClickListener trackClickListener;

    public PlaylistAdapter(Context context, ArrayList<String> folderNames, ArrayList<Integer> folderIds) {
        this.context = context;
        this.folderNames = folderNames;
        this.folderIds = folderIds;
    }

    public void addFolder(int folderId, String name) {
        put(folderIds, folderNames, folderId, name);
    }

    public void addTrack(int folderId, int trackId, String name) {
        // Both lists are created at once, so the get calls below never see one without the other.
        if (trackIds.get(folderId) == null) {
            trackIds.put(folderId, new ArrayList<Integer>());
            trackNames.put(folderId, new ArrayList<String>());
        }
        put(trackIds.get(folderId), trackNames.get(folderId), trackId, name);
    }

    /**
     * Renames the entry whose id is already there, else adds one.
     */
    private static void put(ArrayList<Integer> ids, ArrayList<String> names, int id, String name) {
        // The int is boxed and matched by equals. With ids [0, 1], putting id 1 renames index 1,
        // while id 2 is appended at index 2.
        int index = ids.indexOf(id);
        if (index < 0) {
            ids.add(id);
            names.add(name);
        }
        else {
            names.set(index, name);
        }
    }

    /**
     * Returns the live list, so rows follow later adds after a refresh; a folder with no tracks
     * yet shows a fresh empty list.
     */
    private ArrayList<String> shownNames() {
        if (currentFolder == -1) {
            return folderNames;
        }
        ArrayList<String> names = trackNames.get(currentFolder);
        return names == null ? new ArrayList<String>() : names;
    }

    /**
     * Does not redraw; refreshList is needed before the new list shows.
     */
    public void setCurrentFolder(int folderId) {
        currentFolder = folderId;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        // Redraws every row so the old selected row is cleared as well as the new one marked.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedItem(-1);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setFolderClickListener(FolderClickListener listener) {
        this.folderClickListener = listener;
    }

    public void setTrackClickListener(TrackClickListener listener) {
        this.trackClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameText.setText(shownNames().get(position));
        // Set on every bind, so a recycled view never keeps the selection of the row it showed
        // before.
        holder.nameText.setSelected(position == selectedItem);
    }

    @Override
    public int getItemCount() {
        // Follows currentFolder, so the count changes with the folder at the next notify.
        return shownNames().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_playlist_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, and currentFolder below too, so a click goes by
            // what the list shows now.
            int position = getAdapterPosition();
            if (currentFolder == -1) {
                // Folder rows map their position to the folder id at the same index.
                folderClickListener.onFolderClick(folderIds.get(position));
            }
            else {
                trackClickListener.onTrackClick(position);
            }
        }
    }
}

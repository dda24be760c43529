/*
 * Displays a USB folder and track list in a RecyclerView and relays user actions outward. The host
 * supplies a PlaylistCallback through setCallback and fills the list with addFolder and addTrack.
 * It steers the view with the selection, scroll and title methods. Folder clicks, track clicks and
 * the back and refresh buttons all go to that callback. The adapter-backed methods do nothing
 * until onCreateView has built the adapter, and the methods that touch views directly need the
 * view to exist first.
 */
package app.usb.playlist;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.audio.remote.adapter.PlaylistAdapter;

import com.tigerapp.nakamichi_application_360b.R;

import java.util.ArrayList;

public class UsbPlayFragment extends Fragment {

    private TextView titleView;
    private TextView trackInfoView;
    private RecyclerView recyclerView;
    private Button backButton;
    private Button refreshButton;
    /**
     * Created empty in initViews and handed to the adapter when it is built, so these lists start
     * empty each time the view is created.
     */
    private ArrayList<String> folderNames;
    private ArrayList<Integer> folderIds;
    private PlaylistAdapter adapter;
    private PlaylistCallback callback;

    /**
     * Forwards the folder id straight to the callback, so setCallback must have run before any
     * folder is tapped.
     */
    PlaylistAdapter.FolderClickListener folderClickListener = new PlaylistAdapter.FolderClickListener() {
        @Override
        public void onFolderClick(int folderId) {
            callback.onFolderSelected(folderId);
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons share this listener, and the clicked view is matched by reference to
            // choose the callback method.
            if (view == backButton) {
                callback.onBack();
            } else if (view == refreshButton) {
                callback.onRefresh();
            }
        }
    };

    private void initViews(View rootView) {
        backButton = rootView.findViewById(R.id.btn_playlist_back);
        backButton.setOnClickListener(buttonClickListener);
        titleView = rootView.findViewById(R.id.tv_playlist_title);
        titleView.setText(getResources().getString(R.string.folder_list));
        trackInfoView = rootView.findViewById(R.id.tv_track_info);
        refreshButton = rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(buttonClickListener);
        folderNames = new ArrayList<>();
        folderIds = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyclerview_usb_play);
        // The adapter is built over this fragment's own name and id lists, and the click listeners
        // are attached only after it exists.
        adapter = new PlaylistAdapter(getContext(), folderNames, folderIds);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_playlist_divider));
        recyclerView.addItemDecoration(dividerDecoration);
        adapter.setFolderClickListener(folderClickListener);

        adapter.setTrackClickListener(trackClickListener);
    }

    /**
     * Reports the tapped position, not a track id, to the callback.
     */
    PlaylistAdapter.TrackClickListener trackClickListener = new PlaylistAdapter.TrackClickListener() {
        @Override
        public void onTrackClick(int position) {
            callback.onTrackSelected(position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usb_play, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Releases the host callback reference when the fragment is destroyed, so a reused
        // instance needs setCallback again.
        callback = null;

        super.onDestroy();
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.refreshList();
        }
    }
    public void addTrack(int folderId, int trackId, String trackName) {
        if (adapter != null) {
            adapter.addTrack(folderId, trackId, trackName);
        }
    }
    public void addFolder(int folderId, String folderName) {
        if (adapter != null) {
            adapter.addFolder(folderId, folderName);
        }
    }

    /**
     * Unlike the adapter methods, this has no null check, so onCreateView must have run first.
     */
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setSelectedItem(int position) {
        if (adapter != null) {
            adapter.setSelectedItem(position);
        }
    }

    /**
     * Tells the adapter which folder is current and shows its name as the title, replacing the
     * default folder-list label set in initViews.
     */
    public void showFolderTitle(int folderId, String folderName) {
        adapter.setCurrentFolder(folderId);
        titleView.setText(folderName);
    }

    public void showTrackInfo(String trackName) {
        trackInfoView.setText(trackName);
    }
    public void setCallback(PlaylistCallback callback) {
        this.callback = callback;
    }
}

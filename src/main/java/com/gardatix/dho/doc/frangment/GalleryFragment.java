/*
 * Lists device images from MediaStore grouped by bucket, shows one group at a time in a grid, and
 * lets the user pick one image whose MediaStore id is handed to selectionListener on confirm.
 * loadGalleryFolders fills folders, putting an all-photos entry at index 0, and builds the folder
 * popup. selectFolder binds one folder's items to a new PhotoGridAdapter. onItemClick keeps
 * selectedImages, selectedCount and each item's isSelected flag in step. onActivityCreated calls
 * selectFolder(0) on an empty list, so the grid stays empty until loadGalleryFolders runs and
 * selectFolder is called again.
 */
package com.gardatix.dho.doc.frangment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryListAdapter;
import unnamed.DebugLog;
import unnamed.FileHelper;
import unnamed.GalleryItem;
import unnamed.GalleryItemClickListener;
import unnamed.GalleryPopupDismissListener;
import unnamed.GalleryPopupKeyListener;
import unnamed.GalleryPopupTouchListener;
import unnamed.MessageBatch;
import unnamed.PhotoGridAdapter;
import unnamed.TimestampCallback;

public class GalleryFragment extends CFragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    private Context context;
    private PhotoGridAdapter imageAdapter;
    private CategoryListAdapter folderAdapter;
    private PopupWindow folderPopup;
    private GridView gridView;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private TextView folderTitle;
    private RelativeLayout headerLayout;
    /**
     * Holds the grid items currently marked selected, in tap order. It mirrors their isSelected
     * flags and is recreated each time the view is inflated.
     */
    private ArrayList<GalleryItem> selectedImages;
    /**
     * After loadGalleryFolders, index 0 is the all-photos entry and each later entry is one
     * bucket.
     */
    private ArrayList<MessageBatch>folders;
    private final String tag=GalleryFragment.class.getSimpleName();
    /**
     * Count of selected items. onItemClick keeps it at one or less by undoing any selection that
     * would make it two.
     */
    public int selectedCount;
    /**
     * Must be set before cancel or confirm is clicked, because both call it without a null check.
     */
    public TimestampCallback selectionListener;

    /**
     * Static accessors that give other classes access to this fragment's private state.
     */
    public static TextView getFolderTitle(GalleryFragment fragment) {
        return fragment.folderTitle;
    }

    public static ArrayList<MessageBatch> getFolders(GalleryFragment fragment) {
        return fragment.folders;
    }

    /**
     * Clears the selection counter and always returns 0. It does not touch selectedImages or the
     * isSelected flags.
     */
    public static int resetSelectedCount(GalleryFragment fragment) {
        fragment.selectedCount = 0;
        return 0;
    }

    public static PopupWindow getFolderPopup(GalleryFragment fragment) {
        return fragment.folderPopup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gallery_grid_view, container, false);
        gridView = view.findViewById(R.id.gridView);
        cancelButton=view.findViewById(R.id.cancelButton);
        confirmButton=view.findViewById(R.id.confirmButton);
        folderTitle=view.findViewById(R.id.folderTitle);
        headerLayout=view.findViewById(R.id.headerLayout);

        folderTitle.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        headerLayout.setOnClickListener(clickListener);
        selectedImages=new ArrayList<>();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty list, so selectFolder(0) below does nothing until
        // loadGalleryFolders fills it.
        folders=new ArrayList<>();
        selectFolder(0);
    }
   public final void refreshImageAdapter(){
       // The adapter exists only after selectFolder has run on a non-empty folders list.
       if (imageAdapter!=null)
       imageAdapter.notifyDataSetChanged();
   }
    /**
     * Walks every image row, newest first. It skips rows whose file is gone and adds the rest to
     * the all-photos list. Each row also goes into the folder for its bucket, which is created on
     * the bucket's first row. The method then rebuilds each bucket's items and creates the popup.
     * It needs context, so it must run after onAttach. It always returns true.
     */
    public final boolean loadGalleryFolders(){
        folders=new ArrayList<>();
        List<Integer> pathIds = new ArrayList<>();
        List<GalleryItem>allphotos=new ArrayList<>();
        List<Integer> orientations=new ArrayList<>();
        // This text is spliced into the provider's WHERE clause so that the query gains a GROUP BY
        // on result columns.
        String selection = "1) GROUP BY 1,(2";
        // Newest first, so allphotos.get(0) is the most recently modified image.
        String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        android.database.Cursor imageCursor =context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,selection, null, order);
        if(imageCursor != null){
            int nameColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ;
            int pathIdColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int imageId = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientation = imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            while(imageCursor.moveToNext()){
                MessageBatch folder = new MessageBatch();
                int idPath = imageCursor.getInt(pathIdColumn);
                // count holds the bucket id here. It is the key used to find the bucket's entry
                // through pathIds.
                folder.count = idPath;
                int colp = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String pathL = imageCursor.getString(colp);
                DebugLog.logDebug(tag, "loadGalleryFolders>>pathL " + pathL);
                File fil = new File(pathL);
                // Rows whose file no longer exists on disk are left out of every list.
                if (!fil.exists()) {
                    continue;
                }
                GalleryItem item;
                item = new GalleryItem(getActivity(), imageCursor.getString(nameColumn), "1", true, imageCursor.getLong(imageId), imageCursor.getInt(orientation), pathL);
                allphotos.add(item);
                orientations.add(imageCursor.getInt(orientation));
                // pathIds and folders stay index-aligned: pathIds.indexOf(count) is the
                // position of that bucket's folder.
                if (!pathIds.contains(idPath)) {
                    String s2 = imageCursor.getString(nameColumn);
                    pathIds.add(idPath);
                    folder.label = s2;
                    folder.timestamp = imageCursor.getLong(imageId);
                    GalleryItem m = new GalleryItem();
                    m.filePath = pathL;
                    // The first image of a new folder carries only its path. items, ids and
                    // codes are appended together, so index i refers to the same photo in
                    // all three.
                    folder.items.add(m);
                    folder.ids.add(folder.timestamp);
                    folder.codes.add(imageCursor.getInt(orientation));
                    folder.complete=false;
                    folders.add(folder);
                } else {
                    // A later image of a known bucket appends its id, a full item and its
                    // orientation to that bucket's parallel lists.
                    folders.get(pathIds.indexOf(folder.count)).ids.add(imageCursor.getLong(imageId));
                    folders.get(pathIds.indexOf(folder.count)).items.add(new GalleryItem((getActivity()), imageCursor.getString(nameColumn), "1", true, imageCursor.getLong(imageId), imageCursor.getInt(orientation), pathL));
                    folders.get(pathIds.indexOf(folder.count)).codes.add(imageCursor.getInt(orientation));
                }
            }
            imageCursor.close();
        }
        MessageBatch folderAll = new MessageBatch();
        folderAll.items = allphotos;
        folderAll.label = getResources().getString(R.string.all_photos);
        if (allphotos.size() > 0) {
            folderAll.timestamp = (allphotos.get(0).imageIdForThumb);
        }
        folderAll.codes = orientations;
        folderAll.complete = false;
        // Inserting at 0 shifts every bucket up by one, which is why the rebuild loop below starts
        // at 1.
        folders.add(0, folderAll);
        for (int i = 1; i < folders.size(); i++) {
            // Replaces each bucket's items with unselected items rebuilt from ids, codes and
            // paths. For example, a bucket with three rows ends with three full items.
            folders.get(i).items = getFolderImages(i);
        }
        // Runs last because the popup's adapter wraps the finished folders list.
        initFolderPopup();

        return true;
    }
    /**
     * Relies on ids, codes and items having equal length and order for this folder. A
     * shorter items list would throw IndexOutOfBoundsException.
     */
    private List<GalleryItem> getFolderImages(int start) {
        List<GalleryItem> photos = new ArrayList<>();
        MessageBatch folder = folders.get(start);
        List<Long> paths = folder.ids;
        List<Integer> orientations = folder.codes;
        for (int i = 0; i < paths.size(); i++) {
            GalleryItem m = new GalleryItem(getActivity(), "prod", "prod", false, ((Long)paths.get(i)).longValue(), ((Integer)orientations.get(i)).intValue(), folder.items.get(i).filePath);
            photos.add(m);
        }
        return photos;
    }

    /**
     * index must be below folders.size() when folders is non-empty, or folders.get throws. For
     * example, selectFolder(2) sets complete to true only on folders[2] and shows that folder's
     * items. Each call replaces imageAdapter, so earlier isSelected flags live on the old folder's
     * items.
     */
    public final void selectFolder(int index) {
        if(folders.size()>0) {
            if (folders != null && folders.size() > index)
                folderTitle.setText(folders.get(index).label);
            for (int i = 0; i < folders.size(); i++) folders.get(i).complete = i == index;
            if (folderAdapter != null) folderAdapter.notifyDataSetChanged();
            imageAdapter = new PhotoGridAdapter(context, folders.get(index).items, gridView);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnScrollListener(this);
        }
    }

    @Override
    public final void onViewClick(View v) {
        switch (v.getId()){
            // Cancel drops any selection, signals onReady and hides the fragment.
            case R.id.cancelButton:
                clearSelection();
                selectionListener.onReady();
                hideFragment();
                break;
            case R.id.headerLayout:
                break;
            case R.id.folderTitle:
                // The folder title toggles the popup. A second tap while it is showing dismisses
                // it.
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.setFocusable(true);
                    folderPopup.setOutsideTouchable(true);
                    folderPopup.setTouchInterceptor(new GalleryPopupKeyListener(this));
                    folderPopup.setOnDismissListener(new GalleryPopupDismissListener(this));
                    folderTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down,0);
                    // On N and above the popup is placed at the title's window position plus its
                    // height, just under the title. Older versions anchor it with showAsDropDown.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        int[]location=new int[2];
                        v.getLocationInWindow(location);
                        folderPopup.showAtLocation(getActivity().getWindow().getDecorView(),0,0,location[1]+v.getHeight());
                    }else
                        folderPopup.showAsDropDown(v, 0, 0);
                    folderPopup.update();
                }
                break;
            case R.id.confirmButton:
                // Confirm does nothing but reset the icon when no image is selected.
                if(selectedImages.size()!=0){
                    confirmButton.setImageResource(R.drawable.tick);
                    if(selectedImages.size()==0){
                        clearSelection();
                        selectionListener.onReady();
                        hideFragment();
                    }else{
                        long[] durations = new long[selectedImages.size()];
                        int[] channels = new int[selectedImages.size()];
                        for (int i = 0; i < selectedImages.size(); i++) {
                            // The MediaStore ids of the selected images are collected in tap
                            // order. With one image selected, the array has length 1.
                            durations[i] = selectedImages.get(i).imageIdForThumb;
                            channels[i] = selectedImages.get(i).orientation;
                        }
                        selectedImages.clear();
                        clearSelection();
                        // The listener receives the image ids. selectedImages was already cleared
                        // above, so clearSelection only resets flags and the icon.
                        selectionListener.onTimesReceived(durations);
                    }
                    clearSelection();
                    hideFragment();
                }
                // Runs in every case, so the tick returns to grey after confirming.
                confirmButton.setImageResource(R.drawable.tick_grey);
                break;
        }
    }
    /**
     * imageAdapter must be non-null whenever folders is non-empty. It only clears flags on the
     * folder shown now.
     */
    public final void clearSelection(){
        if(folders.size()>0) {
            for (int i = 0; i < imageAdapter.items.size(); i++) if (imageAdapter.items.get(i).isSelected == true) imageAdapter.items.get(i).isSelected = false;
            selectedImages.clear();
            confirmButton.setImageResource(R.drawable.tick_grey);
            imageAdapter.notifyDataSetChanged();
        }
    }
    public final void hideFragment(){
        // Assumes the host context is a FragmentActivity. Otherwise the cast throws
        // ClassCastException.
        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.hide(this);
        // Unlike commit in showFragment, this does not throw when called after state is saved, so
        // hiding still works late in the lifecycle.
        fragmentTransaction.commitAllowingStateLoss();
    }
    public final void showFragment(){
        FragmentTransaction fragmentTransaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.show(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Taps are ignored while two items are counted. Example: first tap, count goes 0 to 1, then
     * size and dimension checks run. A tap on a second image makes count 2, shows the toast and
     * undoes it back to 1. Tapping a selected image deselects it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView=view.findViewById(R.id.iv_selected_mark);
        if(selectedCount<2) {
            if (imageAdapter.items.get(position).isSelected == false) {
                imageAdapter.items.get(position).isSelected = true;
                imageView.setVisibility(View.VISIBLE);
                selectedImages.add(imageAdapter.items.get(position));
                confirmButton.setImageResource(R.drawable.tick);
                selectedCount++;
                if (selectedCount > 1) {
                    Toast.makeText(context, getString(R.string.pleaseSelectOnlyOne), Toast.LENGTH_SHORT).show();
                    deselectImage(imageView, position);
                } else if (FileHelper.isLargeFile(imageAdapter.items.get(position).filePath)) {
                    Toast.makeText(getContext(), getString(R.string.file_size_exceeding_limit_upload), Toast.LENGTH_SHORT).show();
                    deselectImage(imageView, position);
                } else if (FileHelper.isOversizedImage(imageAdapter.items.get(position).filePath)) {
                    Toast.makeText(getContext(), getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                    deselectImage(imageView, position);
                }
            } else {
                imageAdapter.items.get(position).isSelected = false;
                imageView.setVisibility(View.GONE);
                selectedImages.remove(imageAdapter.items.get(position));
                selectedCount--;
                if (selectedImages.size() == 0)
                    confirmButton.setImageResource(R.drawable.tick_grey);
            }
        }
    }

    /**
     * Reverses one selection step: flag, counter, check mark and list entry. The icon goes grey
     * only when nothing remains selected.
     */
    private void deselectImage(ImageView imageView, int position) {
        imageAdapter.items.get(position).isSelected = false;
        selectedCount--;
        imageView.setVisibility(View.GONE);
        selectedImages.remove(imageAdapter.items.get(position));
        if (selectedImages.size() == 0) {
            confirmButton.setImageResource(R.drawable.tick_grey);
        }

    }
    private void initFolderPopup() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.gallery_folder_popup, null);
        // The popup is full width and sized to its content. The transparent background drawable
        // lets taps outside the popup dismiss it.
        folderPopup = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        folderPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        folderPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView folderList = layout.findViewById(R.id.folderList);
        LinearLayout dismisView = layout.findViewById(R.id.noFoldersView);
        folderAdapter = new CategoryListAdapter(context, folders);
        for (int i= 0; i < folders.size(); i++) {
            if (((MessageBatch)folders.get(i)).items.size() <= 0) {
                folders.remove(i);  }
        }
        if (this.folders.size() > 0) {
            folderList.setAdapter(this.folderAdapter);
        }
        folderList.setAdapter(this.folderAdapter);
        // Taps on a row and touches on noFoldersView go to helper listeners that are given this
        // fragment.
        folderList.setOnItemClickListener(new GalleryItemClickListener(this));
        dismisView.setOnTouchListener(new GalleryPopupTouchListener(this));
    }

}

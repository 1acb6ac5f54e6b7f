/*
 * Shows the main add menu as a bottom sheet of six rows and turns a tapped row into one of the
 * CreateFileType codes, which it passes to a registered listener. The codes do not equal the row
 * positions: position 0 sends OPERATE_CREATE_FILE (8) and position 2 sends OPERATE_CREATE_DIR (4).
 * Sheet sizing, background clearing and the isAdd flag follow the same lifecycle as the
 * document-type sheet: the flag goes up in show and onStart and down in onDismiss. CreateFileType
 * also defines codes 0 to 2 for Word, Excel and PPT. This menu never sends them, but the
 * document-type sheet produces the same values by forwarding its row positions.
 */
package com.braravel.feige.ui.file;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.AddDialogAdapter;

import java.util.Arrays;

public class AddMenuDialogFragment extends BottomSheetDialogFragment {

  private static final String FILE_POSITION = "item_position";

  /**
   * Shared int codes for the operations the add menus can request. Listeners switch on these
   * values, so no two constants may share a value.
   */
  public static class CreateFileType {

    /**
     * 创建Word文档
     */
    public final static int OPERATE_WORD = 0;

    /**
     * 创建Excel文档
     */
    public final static int OPERATE_EXCEL = 1;

    /**
     * 创建PPT文档
     */
    public final static int OPERATE_PPT = 2;

    /**
     * 上传文件
     */
    public final static int OPERATE_UPLOAD_FILE = 3;

    /**
     * 创建文件夹
     */
    public final static int OPERATE_CREATE_DIR = 4;

    /**
     * 拍摄
     */
    public final static int OPERATE_TAKE_PICTURE = 5;

    /**
     * 添加图片
     */
    public final static int OPERATE_PICTURE = 6;

    /**
     * 添加音频和视频
     */
    public final static int OPERATE_VIDEO = 7;

    /**
     * 创建文件
     */
    public final static int OPERATE_CREATE_FILE = 8;

  }

  /**
   * Built in onViewCreated from the name array and icon array; it exists only after the view has
   * been created.
   */
  private AddDialogAdapter addDialogAdapter;
  //菜单项名称
  private String[] itemName;
  //图标
  private int[] itemImage;

  //判断是否Dialog正在显示
  private boolean isAdd;

  /**
   * Receiver for the translated codes; while it is null, taps do nothing.
   */
  public OnFileDirOperateClickListener onFileDirOperateClickListener = null;

  /**
   * The integer is kept in the fragment arguments across recreation, but the listener is not and
   * must be set again.
   */
  public static AddMenuDialogFragment newInstance(int itemCount) {
    AddMenuDialogFragment fragment = new AddMenuDialogFragment();
    Bundle args = new Bundle();
    args.putInt(FILE_POSITION, itemCount);
    fragment.setArguments(args);
    return fragment;
  }

  public boolean isAdd() {
    return isAdd;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Waits for the dialog to be on screen so the sheet frame has a real height. That height
    // becomes the peek height, so the sheet opens showing all six rows, and the parent layout
    // request applies it.
    getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog)
            .findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior
            .from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
        coordinatorLayout.getParent().requestLayout();
      }
    });
    // The root of this layout must be a RecyclerView because onViewCreated casts it.
    return inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, container, false);
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // Lowering the flag on every dismissal path lets callers ask isAdd() before showing the sheet
    // again.
    isAdd = false;
    getParentFragmentManager().beginTransaction().remove(this);
    isAdd = false;
  }


  @Override
  public void onStart() {
    // super.onStart is where the dialog is shown, so the transparent background is in place before
    // the first frame.
    isAdd = true;
    getDialog().getWindow().findViewById(R.id.design_bottom_sheet)
        .setBackgroundResource(android.R.color.transparent);
    super.onStart();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    final RecyclerView recyclerView = (RecyclerView) view;
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // These six icons line up by index with the six strings of R.array.text_add_dialog_item, and
    // the same index drives the switch below.
    itemImage = new int[]{R.drawable.common_icon_create_file, R.drawable.common_icon_add_upload_file,
        R.drawable.common_icon_folder, R.drawable.common_icon_add_btn_photograph, R.drawable.common_icon_picture
        , R.drawable.common_icon_audio_and_video};
    itemName = getResources().getStringArray(R.array.text_add_dialog_item);
    addDialogAdapter = new AddDialogAdapter(itemName, itemImage);
    RecyclerUtils.setupRecyclerView(recyclerView, addDialogAdapter, false, 3);
    // With the names as the adapter's data, the row count follows the string array length.
    addDialogAdapter.setNewInstance(Arrays.asList(itemName));
    addDialogAdapter.setOnMenuItemClickListener(new AddDialogAdapter.OnMenuItemClickListener() {
      @Override
      public void onMenuItemClickListener(BaseQuickAdapter baseQuickAdapter, View view,
                                          int position) {
        if (onFileDirOperateClickListener != null) {
          // Rows are translated, not passed through: rows 0 to 5 send 8, 3, 4, 5, 6 and 7.
          // Reordering the strings or icons without changing these cases sends the wrong code, and
          // a position above 5 sends nothing.
          switch (position) {
            case 0:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_CREATE_FILE);
              break;
            case 1:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_UPLOAD_FILE);
              break;
            case 2:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_CREATE_DIR);
              break;
            case 3:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_TAKE_PICTURE);
              break;
            case 4:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_PICTURE);
              break;
            case 5:
              onFileDirOperateClickListener.onFileOperateClickListener(CreateFileType.OPERATE_VIDEO);
              break;
          }
        }
      }
    });
  }

  public void setOnFileDirOperateClickListener(OnFileDirOperateClickListener onFileDirOperateClickListener) {
    this.onFileDirOperateClickListener = onFileDirOperateClickListener;
  }

  @Override
  public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
    // Setting the flag before super.show makes isAdd() true as soon as the show transaction is
    // issued, before onStart.
    isAdd = true;
    return super.show(transaction, tag);
  }

  /**
   * Receives one of the CreateFileType codes for the tapped row.
   */
  public interface OnFileDirOperateClickListener {
    void onFileOperateClickListener(int type);
  }


}

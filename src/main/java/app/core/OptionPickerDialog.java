/*
 * Shows a title and a list of string options in a RecyclerView as a DialogFragment, marks the
 * selected index with a radio button, and reports the picked index. Factory.create fills the
 * fields before the fragment is shown. onCreateView builds the list from them, setItems can
 * replace them later, and onStart sizes and places the window according to orientation. Options
 * written as "[HH:mm-HH:mm] label" are shortened, and they are highlighted while checkTimeWindow
 * finds the current time inside the range. Picking an item calls onItemSelected and then
 * dismisses, and onDismiss runs dismissCallback and then each added listener.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class OptionPickerDialog extends DialogFragment {
   public static final OptionPickerDialog.Factory Factory = new OptionPickerDialog.Factory();
   /**
    * When true, tapping outside does not close the dialog, and the window lets outside touches and
    * key focus go to the window behind it.
    */
   public boolean persistent;
   /**
    * Null lets the list wrap its content. Otherwise this is the fraction of screen height that
    * caps the list, clamped by Factory.create.
    */
   public Float heightFraction;
   public Function0<Unit> dismissCallback;
   /**
    * Also read by the adapter: -1 hides every radio button.
    */
   public int selectedIndex;
   public Function1<? super Integer, Unit> onItemSelected;
   public String title = "";
   public String[] options = new String[0];
   /**
    * Horizontal offset in pixels from the end edge, applied only in landscape.
    */
   public int offsetX = 48;
   /**
    * Run in insertion order on dismiss, after dismissCallback.
    */
   public final List<Function0<Unit>> dismissListeners = new ArrayList<>();

   @Override
   public void onStart() {
      super.onStart();
      if (this.persistent) {
         Dialog dialog = this.getDialog();
         if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
         }
      } else {
         Dialog dialog = this.getDialog();
         if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
         }
      }

      Dialog dialog = this.getDialog();
      if (dialog != null) {
         Window win = dialog.getWindow();
         if (win != null) {
            if (this.persistent) {
               // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to windows behind, and
               // FLAG_NOT_FOCUSABLE keeps key input out of this window.
               win.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
               win.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // In landscape the dialog takes a third of the width at the bottom-end corner. On a
            // 1920x1080 screen it is 640 px wide, offsetX from the end edge and 200 px above the
            // bottom.
            if (width > height) {
               win.setLayout(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
               win.setGravity(Gravity.BOTTOM | Gravity.END);
               WindowManager.LayoutParams attrs = win.getAttributes();
               attrs.x = this.offsetX;
               attrs.y = 200;
               win.setAttributes(attrs);
            } else {
               // In portrait it is centred at 85% of the width, so a 1080 px wide screen gives 918
               // px.
               win.setLayout((int)((double)width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
               win.setGravity(Gravity.CENTER);
               WindowManager.LayoutParams attrs = win.getAttributes();
               attrs.x = 0;
               attrs.y = 0;
               win.setAttributes(attrs);
            }

            // A transparent window background leaves only the inflated layout's own background
            // visible.
            win.setBackgroundDrawableResource(android.R.color.transparent);
         }
      }

   }

   @Override
   public int getTheme() {
      return R.style.OptionPickerDialog;
   }

   public final void addDismissListener(Function0<Unit> listener) {
      this.dismissListeners.add(listener);
   }

   // Ranges whose end is before their start wrap around midnight.
   public final boolean checkTimeWindow(String start, String end) {
      // Empty bounds mean no window, so the item is never highlighted.
      if (start.length() == 0 || end.length() == 0) {
         return false;
      }

      try {
         Calendar calendar = Calendar.getInstance();
         // The current time is converted to minutes since midnight, so 14:30 becomes 870.
         int currentMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
         List<String> startParts = StringsKt.split(start, new String[]{":"}, false, 0);
         List<String> endParts = StringsKt.split(end, new String[]{":"}, false, 0);
         // Strings without a ':' split into a single part and fall through to false.
         if (startParts.size() >= 2 && endParts.size() >= 2) {
            // A non-numeric part makes parseInt throw, and the catch below turns that into false.
            int startMinutes = Integer.parseInt(startParts.get(0)) * 60 + Integer.parseInt(startParts.get(1));
            int endMinutes = Integer.parseInt(endParts.get(0)) * 60 + Integer.parseInt(endParts.get(1));
            // For 22:00-02:00, start is 1320 and end is 120. At 01:00 (60) the second test holds,
            // so the result is true.
            if (endMinutes < startMinutes) {
               return currentMinutes >= startMinutes || currentMinutes < endMinutes;
            }

            // The end minute is exclusive, and equal start and end times give false.
            if (currentMinutes >= startMinutes && currentMinutes < endMinutes) {
               return true;
            }
         }
      } catch (Exception e) {
      }

      return false;
   }

   public final void setDismissCallback(Function0<Unit> callback) {
      this.dismissCallback = callback;
   }

   /**
    * Before the view exists only the fields change, and onCreateView reads them later. Once the
    * view exists, the title and a fresh adapter are applied straight away.
    */
   public final void setItems(String title, String[] options) {
      this.title = title;
      this.options = options;
      View view = this.getView();
      if (view != null) {
         TextView titleView = view.findViewById(ResourceIds2.TITLE);
         if (titleView != null) {
            titleView.setText(title);
         }
      }

      View root = this.getView();
      RecyclerView choiceList;
      if (root != null) {
         choiceList = root.findViewById(ResourceIds2.OPTION_LIST);
      } else {
         choiceList = null;
      }

      if (choiceList != null) {
         // The new adapter reuses the current selectedIndex, so callers change the selection
         // before calling this.
         choiceList.setAdapter(new OptionPickerDialog.OptionAdapter(options, this.selectedIndex, index -> {
            Function1<? super Integer, Unit> callback = OptionPickerDialog.this.onItemSelected;
            if (callback != null) {
               callback.invoke(index);
            }

            // Dismissal comes after the callback, so onItemSelected runs while the fragment is
            // still attached.
            OptionPickerDialog.this.dismiss();
            return Unit.INSTANCE;
         }));
      }
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // dismissCallback runs first, then every listener from addDismissListener in the order
      // added.
      super.onDismiss(dialog);
      Function0<Unit> cb = this.dismissCallback;
      if (cb != null) {
         cb.invoke();
      }

      for(Function0<Unit> it : this.dismissListeners) {
         it.invoke();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // STYLE_NO_TITLE drops the title bar. The dialog's theme comes from getTheme, which this
      // class overrides.
      this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching to container, as a DialogFragment content view requires.
      View view = inflater.inflate(LayoutIds.DIALOG_OPTION_PICKER, container, false);
      ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup)view : null;
      if (viewGroup != null) {
         viewGroup.setClipChildren(true);
         viewGroup.setClipToPadding(true);
      }

      ((TextView)view.findViewById(ResourceIds2.TITLE)).setText(this.title);
      // A LinearLayoutManager is required before the RecyclerView lays out any item.
      RecyclerView choiceList = view.findViewById(ResourceIds2.OPTION_LIST);
      choiceList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      choiceList.setClipChildren(true);
      choiceList.setClipToPadding(true);
      // Same selection handling as setItems: forward the index, then dismiss.
      choiceList.setAdapter(new OptionPickerDialog.OptionAdapter(this.options, this.selectedIndex, index -> {
         Function1<? super Integer, Unit> callback = OptionPickerDialog.this.onItemSelected;
         if (callback != null) {
            callback.invoke(index);
         }

         OptionPickerDialog.this.dismiss();
         return Unit.INSTANCE;
      }));
      // List height is the smaller of 72 dp per option and the screen cap. With 5 options at
      // density 2.0 that is 720 px; on a 1920 px tall screen with fraction 0.5 the cap is 960 px,
      // so 720 px is used.
      Float hf = this.heightFraction;
      if (hf != null) {
         float fraction = hf;
         DisplayMetrics metrics = this.getResources().getDisplayMetrics();
         byte itemHeightDp = 72;
         int estimatedHeight = itemHeightDp * this.options.length;
         int maxHeightPx = (int)((float)estimatedHeight * metrics.density);
         int screenCapPx = (int)((float)metrics.heightPixels * fraction);
         ViewGroup.LayoutParams listParams = choiceList.getLayoutParams();
         listParams.height = Math.min(maxHeightPx, screenCapPx);
         choiceList.setLayoutParams(listParams);
      }

      return view;
   }

   /**
    * The only construction path that sets every field, including the clamped height fraction.
    */
   public static final class Factory {
      public Factory() {
      }

      /**
       * Bits 8, 16 and 32 of mask select the defaults for offsetX (48), persistent (false) and
       * maxHeightFraction (null); the other arguments are always taken as given.
       */
      public static OptionPickerDialog create$default(Factory factory, String title, String[] options, int selectedIndex, int offsetX, boolean persistent, Float maxHeightFraction, Function1<? super Integer, Unit> onItemSelected, int mask, Object marker) {
         if ((mask & 8) != 0) {
            offsetX = 48;
         }

         if ((mask & 16) != 0) {
            persistent = false;
         }

         if ((mask & 32) != 0) {
            maxHeightFraction = null;
         }

         return factory.create(title, options, selectedIndex, offsetX, persistent, maxHeightFraction, onItemSelected);
      }

      /**
       * maxHeightFraction is clamped to 0.25..0.8, so 0.9 becomes 0.8 and 0.1 becomes 0.25, while
       * null keeps the list wrapping its content.
       */
      public final OptionPickerDialog create(String title, String[] options, int selectedIndex, int offsetX, boolean persistent, Float maxHeightFraction, Function1<? super Integer, Unit> onItemSelected) {
         OptionPickerDialog dlg = new OptionPickerDialog();
         dlg.title = title;
         dlg.options = options;
         dlg.selectedIndex = selectedIndex;
         dlg.offsetX = offsetX;
         dlg.persistent = persistent;
         Float clamped;
         if (maxHeightFraction != null) {
            clamped = Float.valueOf(RangesKt.coerceIn(maxHeightFraction.floatValue(), 0.25F, 0.8F));
         } else {
            clamped = null;
         }
         dlg.heightFraction = clamped;
         dlg.onItemSelected = onItemSelected;
         return dlg;
      }
   }

   /**
    * An inner class, so it can call checkTimeWindow on the owning dialog.
    */
   public final class OptionAdapter extends RecyclerView.Adapter<OptionPickerDialog.OptionAdapter.OptionViewHolder> {
      public final String[] choices;
      public final int selectedIndex;
      public final Function1<? super Integer, Unit> onSelect;

      public OptionAdapter(String[] choices, int selectedIndex, Function1<? super Integer, Unit> onSelect) {
         super();
         this.choices = choices;
         this.selectedIndex = selectedIndex;
         this.onSelect = onSelect;
      }

      @Override
      public void onBindViewHolder(OptionPickerDialog.OptionAdapter.OptionViewHolder holder, int position) {
         String fullItem = this.choices[position];
         // A holder object lets the focus listener, created later in this method, read the active
         // flag.
         Ref.BooleanRef isActive = new Ref.BooleanRef();
         // Items of the form "[HH:mm-HH:mm] label" are shown as "HH:mm label" and highlighted while the range is current.
         if (StringsKt.startsWith(fullItem, "[", false) && StringsKt.contains(fullItem, "]", false)) {
            try {
               // The label after the first ']' is kept. "[20:00-21:30] News" gives range
               // "20:00-21:30", rest "News" and displayed text "20:00 News".
               int end = StringsKt.indexOf(fullItem, "]", 0, false);
               String range = fullItem.substring(1, end);
               String rest = StringsKt.trim(fullItem.substring(end + 1)).toString();
               List<String> parts = StringsKt.split(range, new String[]{"-"}, false, 0);
               // A range without '-' leaves the full text unchanged and the item not highlighted.
               if (parts.size() >= 2) {
                  String start = StringsKt.trim(parts.get(0)).toString();
                  String endTime = StringsKt.trim(parts.get(1)).toString();
                  isActive.element = OptionPickerDialog.this.checkTimeWindow(start, endTime);
                  fullItem = start + " " + rest;
               }
            } catch (Exception ignored) {
            }
         }

         holder.getTitleView().setText(fullItem);
         // Only the row whose position equals selectedIndex is checked.
         holder.getRadioButton().setChecked(position == this.selectedIndex);
         holder.getRadioButton().setVisibility(this.selectedIndex == -1 ? View.GONE : View.VISIBLE);
         // Both branches set a background because holders are recycled; a row that was highlighted
         // before would otherwise keep its colour.
         if (isActive.element) {
            holder.getContainer().setBackgroundResource(R.color.option_highlight);
         } else {
            holder.getContainer().setBackgroundResource(android.R.color.transparent);
         }

         // The position captured at bind time is passed to onSelect, which forwards it to
         // onItemSelected.
         holder.getContainer().setOnClickListener(it -> this.onSelect.invoke(position));
         // On focus, active rows switch to the focused highlight resource and other rows get a
         // fixed colour value. Losing focus restores the highlight or the transparent background.
         holder.getContainer().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
               if (isActive.element) {
                  v.setBackgroundResource(R.color.option_focused_highlight);
                  return;
               }
               v.setBackgroundColor(872415231);
               return;
            }
            if (isActive.element) {
               v.setBackgroundResource(R.color.option_highlight);
               return;
            }
            v.setBackgroundResource(android.R.color.transparent);
         });
      }

      @Override
      public OptionPickerDialog.OptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // The row is inflated without attaching so that RecyclerView can add it itself.
         View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.ITEM_OPTION, parent, false);
         return this.new OptionViewHolder(Objects.requireNonNull(v));
      }

      @Override
      public int getItemCount() {
         // One row per option string, so an empty options array shows an empty list.
         return this.choices.length;
      }

      public final class OptionViewHolder extends RecyclerView.ViewHolder {
         public final TextView titleView;
         public final RadioButton radioButton;
         public final View container;

         /**
          * The three views are looked up once per holder and reused on every rebind.
          */
         public OptionViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ResourceIds2.OPTION_TEXT);
            this.radioButton = view.findViewById(ResourceIds2.OPTION_RADIO);
            this.container = view.findViewById(ResourceIds2.ITEM_CONTAINER);
         }

         public final View getContainer() {
            return this.container;
         }

         public final RadioButton getRadioButton() {
            return this.radioButton;
         }

         public final TextView getTitleView() {
            return this.titleView;
         }
      }
   }
}

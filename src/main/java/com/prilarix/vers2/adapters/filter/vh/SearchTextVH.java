/*
 * Binds the search row of a filter list: it shows the stored search text, writes every edit back
 * into the bound AdaptersItem, and sends users without pro access to the subscription screen. bind
 * wires all listeners again each time the holder is reused. Subclasses supply the
 * SearchVHListener, which provides the initial text and the subscription navigation. The static
 * hideKeyboard both closes the soft keyboard and drops focus.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.myelements.MyEditText;

public abstract class SearchTextVH extends RecyclerView.ViewHolder
    implements IBind {

  public interface SearchVHListener {

    String getText();

    void goToSubscription();
  }

  private MyEditText mText;
  private View mSubscriptionRequired;
  private TextWatcher mTextWatcher;

  public SearchTextVH(View itemView) {
    super(itemView);

    mText = itemView.findViewById(R.id.text);
    mSubscriptionRequired = itemView.findViewById(R.id.subscribtion_required);
  }

  @Override
  public void bind(Object o, int pos) {
    final AdaptersItem adaptersItem = (AdaptersItem) o;
    // The watcher from an earlier bind still writes into the previous item, so it is removed
    // before setText; otherwise restoring this item's text would overwrite that item's search
    // text.
    if (mTextWatcher != null) {
      mText.removeTextChangedListener(mTextWatcher);
    }
    // The text is set while no watcher is attached, so restoring it does not call setSearchText
    // again.
    mText.setText(getSearchVHListener().getText());

    // The hint view is shown only when pro is not available, and a click on it also opens the
    // subscription screen.
    mSubscriptionRequired.setVisibility(SubscriptionStateHelper.INSTANCE.isProAvailable() ?
        View.GONE : View.VISIBLE
    );

    mTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Stores the full field text after every change, including deletions, so the item always
        // holds what the field shows.
        adaptersItem.setSearchText(mText.getText().toString());
      }
    };
    mText.addTextChangedListener(mTextWatcher);

    mText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      // Only the Done action is consumed; returning false leaves every other editor action to its
      // default handling.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        hideKeyboard(textView);
        return true;
      }
      return false;
    });

    mText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Users without pro cannot type here: as soon as the field gains focus, the keyboard is
        // hidden, focus is cleared and the subscription screen opens.
        if (hasFocus && !SubscriptionStateHelper.INSTANCE.isProAvailable()) {
          hideKeyboard(v);
          getSearchVHListener().goToSubscription();
        }
      }
    });

    mSubscriptionRequired.setOnClickListener((v) -> getSearchVHListener().goToSubscription());
  }

  public abstract SearchVHListener getSearchVHListener();

  /**
   * Hides the soft keyboard for the window that holds v and then clears v's focus; the focus
   * listener above relies on that to leave the field.
   */
  public static void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    v.clearFocus();
  }

}

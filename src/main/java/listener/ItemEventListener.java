package listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click and long click on a row of a list adapter; data is the row's item.
 */
public interface ItemEventListener {

    void onItemClick(ViewGroup parent, View view, Object data, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object data, int position);
}

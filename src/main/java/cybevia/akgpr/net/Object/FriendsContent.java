/*
 * Keeps one process-wide friends list plus a lookup map keyed by Author_Id, both static, so every
 * FriendsContent instance and caller shares the same state. Callers either replace the whole set
 * with addTopTenItem or append with updateTopTenItem, and both go through addItem.
 */
package cybevia.akgpr.net.Object;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsContent {

  public static final List<Friends> ITEMS = new ArrayList<Friends>();
  /**
   * Key is the Author_Id string; a null Author_Id becomes the key "null".
   */
  public static final Map<String, Friends> ITEM_MAP = new HashMap<String, Friends>();
  Context Context;

  public FriendsContent(Context context) {
    this.Context = context;
  }

  public static void clear() {
    ITEMS.clear();
    ITEM_MAP.clear();
  }

  public static void addItem(Friends item) {
    ITEMS.add(item);
    // A repeated Author_Id adds a second list entry but overwrites the map entry, so getSizeITEMS
    // can exceed getSizeITEM_MAP.
    ITEM_MAP.put("" + item.Author_Id, item);
  }

  /**
   * Clears first, so an empty input leaves both collections empty; each entry is stored as a fresh
   * Friends built from the input's fields.
   */
  public static void addTopTenItem(ArrayList<Friends> item_Ret) {
    ITEMS.clear();
    ITEM_MAP.clear();
    for (int i = 0; i < item_Ret.size(); i++) {
      addItem(new Friends(item_Ret.get(i).Author_Id, item_Ret.get(i).Creat_At,
              item_Ret.get(i).Status_Id, item_Ret.get(i).Author, item_Ret.get(i).Type, item_Ret.get(i).Icon));
    }
  }

  /**
   * Appends without clearing; ids already present stay duplicated in ITEMS.
   */
  public static void updateTopTenItem(ArrayList<Friends> item_Ret) {
    for (int i = 0; i < item_Ret.size(); i++) {
      addItem(new Friends(item_Ret.get(i).Author_Id, item_Ret.get(i).Creat_At,
              item_Ret.get(i).Status_Id, item_Ret.get(i).Author, item_Ret.get(i).Type, item_Ret.get(i).Icon));
    }

  }

  public static int getSizeITEMS() {
    return ITEMS.size();
  }

  public static int getSizeITEM_MAP() {
    return ITEM_MAP.size();
  }
}

/*
 * Holds one process-wide message list and a map keyed by Msg_Id, both static and shared by all
 * MsgContent instances. addTopTenItem replaces the contents and updateTopTenItem appends, each
 * storing fresh Msg copies through addItem.
 */
package cybevia.akgpr.net.Object;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgContent {

  public static final List<Msg> ITEMS = new ArrayList<Msg>();
  public static final Map<String, Msg> ITEM_MAP = new HashMap<String, Msg>();
  Context Context;

  public MsgContent(Context context) {
    this.Context = context;
  }

  public static void clear() {
    ITEMS.clear();
    ITEM_MAP.clear();
  }

  public static void addItem(Msg item) {
    ITEMS.add(item);
    // Msg_Id becomes its decimal string, so id 42 maps under "42"; a repeated id overwrites the
    // map entry but adds another list entry.
    ITEM_MAP.put("" + item.Msg_Id, item);
  }

  /**
   * Clearing both collections before adding keeps list and map in step; an empty input leaves both
   * empty.
   */
  public static void addTopTenItem(ArrayList<Msg> item_Ret) {
    ITEMS.clear();
    ITEM_MAP.clear();
    for (int i = 0; i < item_Ret.size(); i++) {
      addItem(new Msg(item_Ret.get(i).Msg_Id, item_Ret.get(i).Description, item_Ret.get(i).Creat_At,
              item_Ret.get(i).Status_Id, item_Ret.get(i).UserIcon, item_Ret.get(i).Author,
              item_Ret.get(i).Type , item_Ret.get(i).AuthorId , item_Ret.get(i).IsRead , item_Ret.get(i).IsSend));
    }
  }

  /**
   * Nothing is cleared, so messages already held are kept and re-sent ids are duplicated in ITEMS.
   */
  public static void updateTopTenItem(ArrayList<Msg> item_Ret) {
    for (int i = 0; i < item_Ret.size(); i++) {
      addItem(new Msg(item_Ret.get(i).Msg_Id, item_Ret.get(i).Description, item_Ret.get(i).Creat_At,
              item_Ret.get(i).Status_Id, item_Ret.get(i).UserIcon, item_Ret.get(i).Author,
              item_Ret.get(i).Type , item_Ret.get(i).AuthorId , item_Ret.get(i).IsRead , item_Ret.get(i).IsSend));
    }

  }

  public static int getSizeITEMS() {
    return ITEMS.size();
  }

  /**
   * Can be smaller than getSizeITEMS when ids repeat.
   */
  public static int getSizeITEM_MAP() {
    return ITEM_MAP.size();
  }
}

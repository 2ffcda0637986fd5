/*
 * Turns an inflated view and its resource layout id into the matching generated binding object,
 * and turns a layout tag string back into a resource layout id. getDataBinder maps the resource id
 * through INTERNAL_LAYOUT_ID_LOOKUP to a compact local constant, then checks the view's tag
 * against the expected "layout/<name>_0" string before building the binding. getLayoutId reverses
 * this through InnerLayoutIdLookup, and convertBrIdToString maps the BR ids back to property
 * names. Every table is static and filled once by a static initializer. collectDependencies
 * returns the base adapters mapper as this mapper's single dependency.
 */
package com.mimevex.xiangkucun;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimevex.xiangkucun.databinding.ActivityCouponBindingImpl;
import com.mimevex.xiangkucun.databinding.ActivityProductPromoteBindingImpl;
import com.mimevex.xiangkucun.databinding.FragmentMeBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemHaveWithdrawalBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemHomeNolineBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemHomeProductBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemHomeTodayBookItemBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemInviterLayoutBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemMyTeamMemberBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemOrderBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemProductListBindingImpl;
import com.mimevex.xiangkucun.databinding.ItemSelfOrderBindingImpl;
import com.mimevex.xiangkucun.databinding.LayoutMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 13 and serve only as switch keys; 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "layout not
   * handled here".
   */
  private static final int LAYOUT_ACTIVITYCOUPON = 1;

  private static final int LAYOUT_ACTIVITYPRODUCTPROMOTE = 2;

  private static final int LAYOUT_FRAGMENTME = 3;

  private static final int LAYOUT_ITEMHAVEWITHDRAWAL = 4;

  private static final int LAYOUT_ITEMHOMENOLINE = 5;

  private static final int LAYOUT_ITEMHOMEPRODUCT = 6;

  private static final int LAYOUT_ITEMHOMETODAYBOOKITEM = 7;

  private static final int LAYOUT_ITEMINVITERLAYOUT = 8;

  private static final int LAYOUT_ITEMMYTEAMMEMBER = 9;

  private static final int LAYOUT_ITEMORDER = 10;

  private static final int LAYOUT_ITEMPRODUCTLIST = 11;

  private static final int LAYOUT_ITEMSELFORDER = 12;

  private static final int LAYOUT_LAYOUTMESSAGE = 13;

  /**
   * Keys are resource layout ids and values are the compact constants above; the capacity of 13
   * matches the thirteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Each layout needs three matching pieces: an entry here, a case in the getDataBinder switch,
    // and its tag string in InnerLayoutIdLookup; leaving one out makes that layout either return
    // null or fail its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coupon, LAYOUT_ACTIVITYCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_promote, LAYOUT_ACTIVITYPRODUCTPROMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_have_withdrawal, LAYOUT_ITEMHAVEWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_noline, LAYOUT_ITEMHOMENOLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_product, LAYOUT_ITEMHOMEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_today_book_item, LAYOUT_ITEMHOMETODAYBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_inviter_layout, LAYOUT_ITEMINVITERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_team_member, LAYOUT_ITEMMYTEAMMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order, LAYOUT_ITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_list, LAYOUT_ITEMPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_self_order, LAYOUT_ITEMSELFORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message, LAYOUT_LAYOUTMESSAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, which skips the whole block and reaches the final
    // return null; for example, a layout id not listed above returns null rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so any known layout whose root view has no tag fails
      // here with a RuntimeException before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws IllegalArgumentException with the
      // received tag, so a known local id never falls through to the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOUPON: {
          // Example: R.layout.activity_coupon maps to 1, this case is chosen, and only the exact
          // tag "layout/activity_coupon_0" builds ActivityCouponBindingImpl; a tag with a
          // different suffix, or a tag that is not a String, fails equals and throws.
          if ("layout/activity_coupon_0".equals(tag)) {
            return new ActivityCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTPROMOTE: {
          if ("layout/activity_product_promote_0".equals(tag)) {
            return new ActivityProductPromoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_promote is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHAVEWITHDRAWAL: {
          if ("layout/item_have_withdrawal_0".equals(tag)) {
            return new ItemHaveWithdrawalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_have_withdrawal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMENOLINE: {
          if ("layout/item_home_noline_0".equals(tag)) {
            return new ItemHomeNolineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_noline is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPRODUCT: {
          if ("layout/item_home_product_0".equals(tag)) {
            return new ItemHomeProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETODAYBOOKITEM: {
          if ("layout/item_home_today_book_item_0".equals(tag)) {
            return new ItemHomeTodayBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_today_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVITERLAYOUT: {
          if ("layout/item_inviter_layout_0".equals(tag)) {
            return new ItemInviterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inviter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYTEAMMEMBER: {
          if ("layout/item_my_team_member_0".equals(tag)) {
            return new ItemMyTeamMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_team_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDER: {
          // Example: R.layout.item_order maps to 10, so a view tagged "layout/item_order_0" yields
          // ItemOrderBindingImpl.
          if ("layout/item_order_0".equals(tag)) {
            return new ItemOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCTLIST: {
          if ("layout/item_product_list_0".equals(tag)) {
            return new ItemProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELFORDER: {
          if ("layout/item_self_order_0".equals(tag)) {
            return new ItemSelfOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_self_order is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMESSAGE: {
          if ("layout/layout_message_0".equals(tag)) {
            return new LayoutMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This variant returns null on every path; for a known layout it only requires the first view
    // to carry a tag, throwing if it has none, and it never builds a binding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_me_0" gives R.layout.fragment_me, while any string not in the map
    // gives null and so 0; the null check comes first, so unboxing never sees null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 9, so an unknown BR id comes back as
    // null rather than a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list has room for one element, and only one dependency is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept as a nested holder class so its table is built by Java class initialisation only when
   * sKeys is first touched, which happens in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The ten entries use keys 0 to 9 with the same names as the BR constants, so the two must be
     * changed together.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "callback");
      sKeys.put(2, "member");
      sKeys.put(3, "message");
      sKeys.put(4, "model");
      sKeys.put(5, "order");
      sKeys.put(6, "product");
      sKeys.put(7, "team");
      sKeys.put(8, "timer");
      sKeys.put(9, "txApply");
    }
  }

  /**
   * Same holder pattern, used only by getLayoutId; its keys are the exact tag strings that
   * getDataBinder compares against, each paired with its resource layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // A tag is only found if it matches one of these keys exactly, including the "layout/"
      // prefix and the "_0" suffix.
      sKeys.put("layout/activity_coupon_0", com.mimevex.xiangkucun.R.layout.activity_coupon);
      sKeys.put("layout/activity_product_promote_0", com.mimevex.xiangkucun.R.layout.activity_product_promote);
      sKeys.put("layout/fragment_me_0", com.mimevex.xiangkucun.R.layout.fragment_me);
      sKeys.put("layout/item_have_withdrawal_0", com.mimevex.xiangkucun.R.layout.item_have_withdrawal);
      sKeys.put("layout/item_home_noline_0", com.mimevex.xiangkucun.R.layout.item_home_noline);
      sKeys.put("layout/item_home_product_0", com.mimevex.xiangkucun.R.layout.item_home_product);
      sKeys.put("layout/item_home_today_book_item_0", com.mimevex.xiangkucun.R.layout.item_home_today_book_item);
      sKeys.put("layout/item_inviter_layout_0", com.mimevex.xiangkucun.R.layout.item_inviter_layout);
      sKeys.put("layout/item_my_team_member_0", com.mimevex.xiangkucun.R.layout.item_my_team_member);
      sKeys.put("layout/item_order_0", com.mimevex.xiangkucun.R.layout.item_order);
      sKeys.put("layout/item_product_list_0", com.mimevex.xiangkucun.R.layout.item_product_list);
      sKeys.put("layout/item_self_order_0", com.mimevex.xiangkucun.R.layout.item_self_order);
      sKeys.put("layout/layout_message_0", com.mimevex.xiangkucun.R.layout.layout_message);
    }
  }
}

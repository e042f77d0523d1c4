/*
 * Stand-in for the mapper that the data binding compiler generates for the app (no registry serves
 * it): DataBindingUtil asks it for the binding class of an inflated layout of the app.
 */
package android.databinding;

import android.view.View;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.databinding.*;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.act_home_ribbon_hulu) {
            return ActHomeRibbonHuluBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_hulu_content) {
            return ActHuluContentBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_hulu_player) {
            return ActHuluPlayerBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.act_hulu_series) {
            return ActHuluSeriesBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_episode_item) {
            return CardViewHuluEpisodeItemBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_series_grid_item) {
            return CardViewHuluSeriesGridItemBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_series_home_item) {
            return CardViewHuluSeriesHomeItemBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_series_item_horizontal) {
            return CardViewHuluSeriesItemHorizontalBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_series_item_vertical) {
            return CardViewHuluSeriesItemVerticalBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.card_view_hulu_series_list_item) {
            return CardViewHuluSeriesListItemBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_feedback) {
            return DlgFeedbackBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_hulu_player_settings) {
            return DlgHuluPlayerSettingsBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_hulu_player_settings_list_item_selected) {
            return DlgHuluPlayerSettingsListItemSelectedBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_hulu_player_settings_list_item_unselected) {
            return DlgHuluPlayerSettingsListItemUnselectedBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_permission_rationale) {
            return DlgPermissionRationaleBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.dlg_rate_us) {
            return DlgRateUsBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.frg_hulu_content_tab) {
            return FrgHuluContentTabBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout of the app has a merge root.
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if ("layout/act_home_ribbon_hulu_0".equals(tag)) {
            return R.layout.act_home_ribbon_hulu;
        }
        if ("layout/act_hulu_content_0".equals(tag)) {
            return R.layout.act_hulu_content;
        }
        if ("layout/act_hulu_player_0".equals(tag)) {
            return R.layout.act_hulu_player;
        }
        if ("layout/act_hulu_series_0".equals(tag)) {
            return R.layout.act_hulu_series;
        }
        if ("layout/card_view_hulu_episode_item_0".equals(tag)) {
            return R.layout.card_view_hulu_episode_item;
        }
        if ("layout/card_view_hulu_series_grid_item_0".equals(tag)) {
            return R.layout.card_view_hulu_series_grid_item;
        }
        if ("layout/card_view_hulu_series_home_item_0".equals(tag)) {
            return R.layout.card_view_hulu_series_home_item;
        }
        if ("layout/card_view_hulu_series_item_horizontal_0".equals(tag)) {
            return R.layout.card_view_hulu_series_item_horizontal;
        }
        if ("layout/card_view_hulu_series_item_vertical_0".equals(tag)) {
            return R.layout.card_view_hulu_series_item_vertical;
        }
        if ("layout/card_view_hulu_series_list_item_0".equals(tag)) {
            return R.layout.card_view_hulu_series_list_item;
        }
        if ("layout/dlg_feedback_0".equals(tag)) {
            return R.layout.dlg_feedback;
        }
        if ("layout/dlg_hulu_player_settings_0".equals(tag)) {
            return R.layout.dlg_hulu_player_settings;
        }
        if ("layout/dlg_hulu_player_settings_list_item_selected_0".equals(tag)) {
            return R.layout.dlg_hulu_player_settings_list_item_selected;
        }
        if ("layout/dlg_hulu_player_settings_list_item_unselected_0".equals(tag)) {
            return R.layout.dlg_hulu_player_settings_list_item_unselected;
        }
        if ("layout/dlg_permission_rationale_0".equals(tag)) {
            return R.layout.dlg_permission_rationale;
        }
        if ("layout/dlg_rate_us_0".equals(tag)) {
            return R.layout.dlg_rate_us;
        }
        if ("layout/frg_hulu_content_tab_0".equals(tag)) {
            return R.layout.frg_hulu_content_tab;
        }
        return 0;
    }

    /**
     * Ids not listed give null in this stub, whereas the generated mapper returns a name for every
     * id in the range of the app's BR class.
     */
    String convertBrIdToString(int id) {
        switch (id) {
            case 0: return "_all";
            case 2: return "glide";
            case 4: return "item";
            case 8: return "screen";
            case 9: return "vm";
        }
        return null;
    }
}

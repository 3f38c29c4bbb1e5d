package com.syvozo.getyou.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvozo.getyou.R;
import com.syvozo.getyou.common.ImageLoader;
import com.syvozo.getyou.common.utils.ScreenUtil;
import com.syvozo.getyou.data.FlashChatData;

import java.util.List;

/**
 * Rows of the main list: a profile's first picture, name, sex, age and city. The picture and
 * ll_to_chat are child clicks for the screen to handle.
 */
public class PeopleNearbyAdapter extends BaseQuickAdapter<FlashChatData.DataBean, BaseViewHolder> {

    public PeopleNearbyAdapter(List<FlashChatData.DataBean> data) {
        super(R.layout.item_people_nearby, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashChatData.DataBean item) {
        Context context = helper.itemView.getContext();
        ImageView picture = helper.getView(R.id.back_ground_image);
        ImageLoader.loadPic(context, "http://pic.example/" + item.getPicList().get(0), picture, ScreenUtil.dip2px(context, 8));
        // As on the details screen: only gender 2 shows the female icon.
        helper.setText(R.id.tv_name, item.getUserName())
                .setImageResource(R.id.iv_row_sex, item.getGender() == 2 ? R.mipmap.nearby_woman : R.mipmap.nearby_man)
                .setText(R.id.tv_row_age, "" + item.getAge())
                .setText(R.id.tv_row_city, item.getCity())
                .addOnClickListener(R.id.back_ground_image)
                .addOnClickListener(R.id.ll_to_chat);
    }
}

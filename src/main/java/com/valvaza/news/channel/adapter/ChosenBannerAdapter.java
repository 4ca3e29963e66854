/*
 * Binds card items to banner views of a fixed size and reports both impressions and clicks as
 * behaviour events. When there is more than one card, the adapter reports Integer.MAX_VALUE items
 * and maps each position back to a card with a modulo, so the banner can keep scrolling in a loop.
 * Each bind tags the card view with its data, and one shared click listener reads that tag back.
 * The position handed to the click listener comes from setSelectedPosition, not from the row that
 * was bound.
 */
package com.valvaza.news.channel.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue;
import com.valvaza.newspro.R;

import java.util.List;

public class ChosenBannerAdapter extends RecyclerView.Adapter<ChosenBannerAdapter.ChosenBannerViewHolder> {
    private OnChosenClickListener chosenClickListener;
    private List<ChannelListBean3_5.CardData> cards;
    private int cardHeight;
    private int cardWidth;
    private ClickActionBehaviour clickBehaviour = new ClickActionBehaviour();
    private String channelId;
    private NewsShowListBehaviour newsShowBehaviour = new NewsShowListBehaviour();
    /**
     * Stays -1 until setSelectedPosition is called; this is the value onCardClick receives as
     * cardPosition.
     */
    private int selectedPosition = -1;
    /**
     * All rows share this single listener, which finds its card through the view tag set in
     * onBindViewHolder; it does nothing when no OnChosenClickListener is registered.
     */
    private final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null && view.getTag() != null && ChosenBannerAdapter.this.chosenClickListener != null) {
                ChannelListBean3_5.CardData cardData = (ChannelListBean3_5.CardData) view.getTag();
                // A card of news type 20 also posts a clickIntoSpecial2Detail event with the card
                // id before the listener is told.
                if (cardData.getNewsType() == 20) {
                    ChosenBannerAdapter.this.clickBehaviour.setAction("clickIntoSpecial2Detail");
                    ChosenBannerAdapter.this.clickBehaviour.setActionValue(new Special2DetailActionValue(3, 0L,
                            Long.valueOf(cardData.getId())));
                    ChosenBannerAdapter.this.clickBehaviour.postBehaviour(view.getContext());
                }
                ChosenBannerAdapter.this.chosenClickListener.onCardClick(cardData, ChosenBannerAdapter.this.selectedPosition);
            }
        }
    };

    public interface OnChosenClickListener {
        boolean isClickEnabled();

        void onCardClick(ChannelListBean3_5.CardData cardData, int cardPosition);
    }

    public ChosenBannerAdapter(String channelId, List<ChannelListBean3_5.CardData> cards, int cardWidth, int cardHeight) {
        this.cards = cards;
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;
        this.channelId = channelId;
    }

    public void onBindViewHolder(ChosenBannerViewHolder chosenBannerViewHolder, int position) {
        int newsTypeRes;
        if (this.cards != null && !this.cards.isEmpty()) {
            Log.i("ChosenBannerAdapter", "onBindViewHolder position = " + position);
            // The modulo maps the large virtual position onto a real card; with 3 cards, position
            // 7 gives 7 % 3 = 1, which is the second card.
            ChannelListBean3_5.CardData cardData = this.cards.get(position % this.cards.size());
            // Width and height are set from the constructor values on every bind.
            chosenBannerViewHolder.card.getLayoutParams().width = this.cardWidth;
            chosenBannerViewHolder.card.getLayoutParams().height = this.cardHeight;
            // Falls back to the default drawable when there is no thumbnail or the first one is
            // empty; that drawable also serves as the placeholder and error image.
            if (cardData.getThumbs().isEmpty() || TextUtils.isEmpty(cardData.getThumbs().get(0))) {
                ImageLoader.loadRoundResource(chosenBannerViewHolder.image, R.drawable.ic_chosen_default_bg,
                        R.drawable.ic_chosen_default_bg, R.drawable.ic_chosen_default_bg, 8);
            } else {
                ImageLoader.loadRoundImage(chosenBannerViewHolder.image, cardData.getThumbs().get(0),
                        R.drawable.ic_chosen_default_bg, R.drawable.ic_chosen_default_bg, 8);
            }
            chosenBannerViewHolder.titleView.setText(cardData.getTitle());
            // Any news type not listed here gets the generic news label.
            switch (cardData.getNewsType()) {
                case 2:
                    newsTypeRes = R.string.news_type_name_pic;
                    break;
                case 3:
                    newsTypeRes = R.string.news_type_name_video;
                    break;
                case 6:
                    newsTypeRes = R.string.ad_news_tag;
                    break;
                case 20:
                    newsTypeRes = R.string.topic;
                    break;
                default:
                    newsTypeRes = R.string.news_type_name_news;
                    break;
            }
            chosenBannerViewHolder.newsTypeView.setText(newsTypeRes);
            // The tag is replaced on every bind, so a recycled view always carries the card it now
            // shows.
            chosenBannerViewHolder.card.setOnClickListener(this.cardClickListener);
            chosenBannerViewHolder.card.setTag(cardData);
            // Impression events are posted on every bind while clicks are enabled, so scrolling
            // back to a card reports it again; a type 20 card posts showSpecial2Detail and returns
            // early, without the news-show event.
            if (this.chosenClickListener != null && this.chosenClickListener.isClickEnabled()) {
                if (cardData.getNewsType() == 20) {
                    this.clickBehaviour.setAction("showSpecial2Detail");
                    this.clickBehaviour.setActionValue(new Special2DetailActionValue(3, 0L,
                            Long.valueOf(cardData.getId())));
                    this.clickBehaviour.postBehaviour(chosenBannerViewHolder.itemView.getContext());
                    return;
                }
                this.newsShowBehaviour.setNews_ids(String.valueOf(cardData.getId()));
                // channelId must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise.
                this.newsShowBehaviour.setChannel_id(Integer.parseInt(this.channelId));
                this.newsShowBehaviour.setSource(15);
                this.newsShowBehaviour.postBehaviour(chosenBannerViewHolder.itemView.getContext());
            }
        }
    }

    public int getItemCount() {
        if (this.cards != null) {
            // More than one card: report an effectively endless count so the banner loops
            return this.cards.size() > 1 ? Integer.MAX_VALUE : 1;
        }
        return 0;
    }

    public ChosenBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChosenBannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_chosen, parent, false));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCards(List<ChannelListBean3_5.CardData> list) {
        // Replacing the list also changes the item count; a single card turns the looping count
        // off.
        this.cards = list;
        notifyDataSetChanged();
    }

    public void setOnChosenClickListener(OnChosenClickListener onChosenClickListener) {
        this.chosenClickListener = onChosenClickListener;
    }

    public static class ChosenBannerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView card;
        TextView titleView;
        TextView newsTypeView;

        ChosenBannerViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv_chosen);
            this.card = (CardView) view.findViewById(R.id.cv_chosen);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.newsTypeView = (TextView) view.findViewById(R.id.tv_new_type);
        }
    }
}

package com.altaria.gokulam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    Context context;
    List<TodayNewsModel> todayNewsModelList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_news_heading, tv_news_description;
        public ImageView iv_news;

        public ViewHolder(View v) {
            super(v);
            tv_news_heading = v.findViewById(R.id.text_news_heading);
            tv_news_description = v.findViewById(R.id.text_news_description);
            iv_news = v.findViewById(R.id.image_news);
        }
    }

    public NewsAdapter(Context context, List<TodayNewsModel> todayNewsModelList) {
        this.context = context;
        this.todayNewsModelList = todayNewsModelList;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_news_list_row, parent, false);
        return new NewsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, int position) {
        final TodayNewsModel todayNews = todayNewsModelList.get(position);
        holder.tv_news_heading.setText(todayNews.getNewsHeading());
        holder.tv_news_description.setText(todayNews.getNewsDesription());
        Glide.with(context).load(todayNews.getImageUrl()).error(R.drawable.logo).into(holder.iv_news);
    }

    @Override
    public int getItemCount() {
        return todayNewsModelList.size();
    }
}

/*
 * Shows a swipe-to-refresh list of news articles that are fetched over HTTP and parsed with Gson.
 * onCreateView and the refresh listener each start a NewsFeed AsyncTask. The task shows a progress
 * card and blocks touches while the body downloads on a background thread, then parses it on the
 * UI thread and installs a NewsAdapter on the fragment's RecyclerView. NewsFeed and NewsAdapter
 * are inner classes, so they read and write the fragment's recyclerView, refresh flag, swipe
 * layout and parsed feed directly. A failed download or parse opens the TechDef screen, and
 * tapping a row opens the article link in WebviewActivity.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.WebviewActivity;
import com.ralsaro.mebox_ebox.activity.service.ImagesCache;
import com.ralsaro.mebox_ebox.dataobject.Article;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class NewsFeedFragment extends Fragment {
    public RecyclerView recyclerView;
    public com.ralsaro.mebox_ebox.dataobject.NewsFeed newsFeedInstance;
    private CardView progressBarCardView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by the swipe listener and cleared in NewsFeed.onPostExecute, so only a load started by a
     * swipe resets the adapter and spinner there.
     */
    public Boolean refresh=false;
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.newsfeed_layout, container, false);
        progressBarCardView =(CardView)v.findViewById(R.id.cardViewProgressBar);
        NewsFeed n= new NewsFeed(getContext(),v,"https://newsapi.org/v2/top-headlines?country=in&category=technology&apiKey=YOUR_NEWSAPI_KEY",progressBarCardView);
        // The task starts before recyclerView is looked up below. This still works because
        // onPostExecute is queued to the UI thread, and that thread cannot run it until
        // onCreateView has returned and the field is set.
        n.execute(null,null,null);
        recyclerView = (RecyclerView) v.findViewById(R.id.newsfeed_recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh=true;
                // Clears the list first, so the old articles disappear while the new request runs.
                recyclerView.setAdapter(null);
                NewsFeed n= new NewsFeed(getContext(),getView(),"https://newsapi.org/v2/top-headlines?country=in&category=technology&apiKey=YOUR_NEWSAPI_KEY",progressBarCardView );
                n.execute(null,null,null );
                // The spinner stops as soon as the task starts, not when loading ends; the
                // progress card shown in onPreExecute marks the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return v;
    }
    /**
     * Takes its inputs through the constructor, and execute() is called with nulls. The String
     * result is the raw response body.
     */
    class NewsFeed extends AsyncTask<String, String, String> {
        String response;
        CardView progressBarCardView;
        String url;
        Context context;
        public NewsFeed(Context context,View v,String url,CardView progressBarCardView){
            this.url=url;
            this.context=context;
            this.progressBarCardView =progressBarCardView;


        }
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground. FLAG_NOT_TOUCHABLE makes the whole
            // activity window ignore touches until onPostExecute clears it, so the two calls must
            // stay paired.
            progressBarCardView.setVisibility(View.VISIBLE);
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
        /**
         * Runs off the UI thread. It opens a connection to url and reads the whole body as one
         * string into the response field. On a malformed URL or an I/O error it prints the stack
         * trace and response keeps its previous value, which is null for a new task; onPostExecute
         * then turns that null into the error screen.
         */
        @Override
        protected String doInBackground(String... parameter) {

            HttpURLConnection urlConnection = null;
            InputStream in = null;
            try {
                URL url1 = new URL(url);
                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setRequestProperty("contentFormat", "JSON");
                urlConnection.setDoInput(true);
                System.out.println("Background");
                in = urlConnection.getInputStream();
                response= IOUtils.toString(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure; closeQuietly accepts a null stream when the
                // connection failed before getInputStream.
                IOUtils.closeQuietly(in);
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return response;


        }

        /**
         * Back on the UI thread. It reads the response field, which holds the same value as the
         * xml argument.
         */
        protected void onPostExecute(String xml) {
            progressBarCardView.setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            try {
                System.out.println("Refresh response = "+response);
                if(refresh){
                    System.out.println("refreshing");
                    recyclerView.setAdapter(null);
                    mSwipeRefreshLayout.setRefreshing(false);
                    refresh=false;
                }
                Gson gson = new Gson();
                // Gson returns null for a null response, so getArticles below then throws and
                // control falls into the catch.
                newsFeedInstance = gson.fromJson(response, com.ralsaro.mebox_ebox.dataobject.NewsFeed.class);
                LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Each load builds a new adapter, and the adapter's constructor also initialises
                // the shared image cache.
                recyclerView.setAdapter(new NewsAdapter(context , newsFeedInstance.getArticles()));
            } catch(Exception e) {

                // Any exception during parsing or list setup, including a missing or malformed
                // body, sends the user to TechDef and leaves the list without an adapter.
                Intent i=new Intent(getActivity(),TechDef.class);
                startActivity(i);
                System.out.println("Technical Difficulties");
                e.printStackTrace();

            }

        }
    }
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
        public Context context;
        List<Article> articleList;
        /**
         * The same singleton cache is shared by every adapter instance.
         */
        ImagesCache cache = ImagesCache.getInstance();
        public NewsAdapter(Context context , List<Article> articleList) {
            cache.initializeCache();
            this.context= context ;
            this.articleList = articleList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_single_item, parent, false);
            return new MyViewHolder(view);
        }
        Bitmap bm;
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final Article articleIns = articleList.get(position);
            String urlString = articleIns.getUrlToImage();

            cache.getImageFromWareHouse(urlString);
            if (articleIns != null) {
                holder.textView.setText(articleIns.getTitle());
                // Setting empty text in the else branch keeps a recycled holder from still showing
                // the previous row's source.
                if (null != articleIns.getSource().name) {
                    holder.authorTextView.setText("From " + articleIns.getSource().name);
                } else {
                    holder.authorTextView.setText("");
                }
                // Picasso loads the image asynchronously and scales it to fit inside the ImageView
                // without cropping.
                Picasso.with(NewsFeedFragment.this.getContext()).load(urlString).fit().centerInside().into(holder.imageView);
            }

            // articleIns is final, so the listener captures the article of this bind; a holder
            // that is bound again gets a new listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Clicked!!");
                    Intent i = new Intent(NewsAdapter.this.context, WebviewActivity.class);
                    // The link is passed under the key "url".
                    i.putExtra("url",articleIns.getUrl());
                    startActivity(i);
                }
            });
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;
            TextView authorTextView;
            public MyViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.title);
                imageView = (ImageView) view.findViewById(R.id.imageView);
                authorTextView = view.findViewById(R.id.authorTextView);

            }
        }

        @Override
        public int getItemCount() {
            return articleList.size();
        }
    }

}

/*
 * Binds ebook entries to cards whose main button depends on state. If the package is expired the
 * button is disabled; if it is locked the button shows UNLOCK and asks the listener to check out;
 * otherwise it shows Resume or Read, depending on whether EbookHawk has a last-read page for a
 * downloaded copy. Read, Resume and share all go through handleEbookClick. That method loads a
 * downloaded ebook from the local database on the disk executor and returns to the UI thread, or
 * downloads the ebook first, then opens ReaderActivity through EbookHawk or shares the file. The
 * constructor's list is held by reference and changed in place by the add and clear methods.
 */
package com.telretix.app.ebook.Adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.ebook.Model.EbookBaseModel;
import com.telretix.app.ebook.database.AppExecutors;
import com.telretix.app.ebook.database.EbookDatabase;
import com.telretix.app.ebook.database.EbookHawk;
import com.telretix.app.ebook.downloads.DownloadMethod;
import com.telretix.app.ebook.reader.activity.ReaderActivity;
import com.telretix.app.ebook.utils.EbookUtil;
import com.telretix.app.utils.AspectRatioImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EBookAdapter extends RecyclerView.Adapter<EBookAdapter.EBookHolder> {
    private List<EbookBaseModel> packageDataList;
    /**
     * When true, each card shows a share icon.
     */
    private boolean isFree = false;
    /**
     * Selects the card layout used for every row.
     */
    public boolean fromViewALl ;
    private EbookListener ebookListener;

    private static final int ITEM =0;
    private static final int LOADING =1;
    private boolean isLoadingAdded = false;
    private AppCompatActivity context;
    /**
     * Public and set by the host after construction. In onBindViewHolder, isExpired takes
     * precedence over isLock.
     */
    public boolean isLock;
    public boolean isExpired;

    public void isFree(boolean isFree){
        this.isFree = isFree;
    }


    /**
     * notifyDataSetChanged rebinds visible rows, so a bound last row can call hitLastPosition
     * again.
     */
    public void addList(List<EbookBaseModel> list){
        this.packageDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, keeping the same list object the host passed in.
     */
    public void clearAddList( List<EbookBaseModel> list ){
        this.packageDataList.clear();
        this.packageDataList.addAll(list);
        notifyDataSetChanged();
    }

    public EBookAdapter(AppCompatActivity context, boolean isFree, boolean fromViewALl, List<EbookBaseModel> peckageDetailsList  , EbookListener ebookListener) {
        this.context =context;
        this.isFree =isFree;
        this.fromViewALl =fromViewALl;
        this.packageDataList = peckageDetailsList;
        this.ebookListener = ebookListener;
    }
    @NonNull
    @Override
    public EBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType ) {

            // viewType is ignored, so every row is a card, never a loading row.
            int layout = fromViewALl ? R.layout.row_ebook_card_view_all : R.layout.row_ebook_card;
            return new EBookHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull EBookHolder holder, final int position) {
        // The price is always hidden on these cards.
        holder.txt_ebook_price.setVisibility(View.GONE);
        // Only the entry itself is null-checked. getEbook() must be non-null, which the host
        // ensures by filtering.
        if (packageDataList.get(position) != null && packageDataList.get(position).getEbook().getTitle() != null)
            holder.txt_ebook_name.setText(packageDataList.get(position).getEbook().getTitle());
        else
            holder.txt_ebook_name.setText("");

        if (packageDataList.get(position).getEbook().getCoverImage() != null) {
            Picasso.get().load(packageDataList.get(position).getEbook().getCoverImage()).placeholder(R.drawable.ic_photo).error(R.drawable.ic_photo).into(holder.img_ebook);
        }


        // Each branch sets text, colours, drawables and enabled state because holders are recycled
        // and would otherwise keep an earlier row's look. Disabling the button blocks taps even if
        // a recycled holder still has a listener.
        if(isExpired){
            holder.btn_read.setText("Expired");
            holder.btn_read.setTextColor(context.getResources().getColor(R.color.color_expired_text));
            holder.btn_read.setBackgroundResource(R.drawable.rounded_expired);
            holder.btn_read.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.btn_read.setCompoundDrawablePadding(5);
            holder.btn_read.setEnabled(false);

        }else if(isLock){

            holder.btn_read.setText("UNLOCK");
            holder.btn_read.setTextColor(context.getResources().getColor(R.color.color_unlock_text));
            holder.btn_read.setBackgroundResource(R.drawable.rounded_to_unlock);
            Drawable rightImage = context.getResources().getDrawable(R.drawable.ic_lock);
            holder.btn_read.setCompoundDrawablesWithIntrinsicBounds(null, null, rightImage, null);
            holder.btn_read.setCompoundDrawablePadding(5);
            holder.btn_read.setEnabled(true);
            holder.btn_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ebookListener.checkout_ebook();
                }
            });


        }else{
            // A value of -1 means there is no downloaded copy with saved progress.
            if (EbookHawk.getLastReadPageIfDownloaded(packageDataList.get(position)) != -1) { //if already being read by user

                holder.btn_read.setText("Resume");
                holder.btn_read.setTextColor(context.getResources().getColor(R.color.color_result_text));
                holder.btn_read.setBackgroundResource(R.drawable.rounded_result);

            } else {
                holder.btn_read.setText("Read");

                holder.btn_read.setTextColor(context.getResources().getColor(R.color.color_attempt_text));
                holder.btn_read.setBackgroundResource(R.drawable.rounded_attempt_now);

            }

            holder.btn_read.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.btn_read.setCompoundDrawablePadding(5);
            holder.btn_read.setEnabled(true);
            // The listener captures the position at bind time.
            holder.btn_read.setOnClickListener(view -> {
                handleEbookClick(position, false);

            });

            // Paging is requested only from this branch, so expired or locked lists never ask for
            // more pages when scrolled to the end.
            if (packageDataList.size() - 1 == position) {
                ebookListener.hitLastPosition();
            }
        }

        // The listener is cleared in the else branch so a recycled card from a free row cannot
        // share.
        if (isFree) {
            holder.shareEbook.setVisibility(View.VISIBLE);
            holder.shareEbook.setOnClickListener(view -> {
                handleEbookClick(position, true);
            });
        } else {
            holder.shareEbook.setVisibility(View.GONE);
            holder.shareEbook.setOnClickListener(null);
        }
    }

    /**
     * A downloaded copy is read from the DAO on the diskIO executor, keeping the query off the
     * main thread, and runOnUiThread then starts the activity or share. Otherwise a usable URL is
     * generated and stored on the model as its new file path, and DownloadMethod hands the
     * downloaded model to the same two actions.
     */
    private void handleEbookClick(int position, boolean shouldShare) {
        if (EbookHawk.getLastReadPageIfDownloaded(packageDataList.get(position)) != -1) {
            AppExecutors.getInstance().diskIO().execute(() -> {
                EbookBaseModel ebook = EbookDatabase.getInstance(context).ebookDao().getEbook(packageDataList.get(position).getEbookId());
                context.runOnUiThread(() -> {
                    if (shouldShare) {
                        shareEbook(ebook);
                    } else {
                        EbookHawk.setEbookModel(ebook);
                        context.startActivity(new Intent(context, ReaderActivity.class));
                    }
                });

            });
        } else {
            String downLoadUrl = EbookUtil.generatesUsableUrl(packageDataList.get(position).getEbook().getFilePath(), context);
            packageDataList.get(position).getEbook().setNewFilePath(downLoadUrl);
            DownloadMethod.downloadEbook(context, packageDataList.get(position), ebookObject -> {
                EbookBaseModel ebook = (EbookBaseModel) ebookObject;
                if (shouldShare) {
                    shareEbook(ebook);
                } else {
                    EbookHawk.setEbookModel(ebook);
                    context.startActivity(new Intent(context, ReaderActivity.class));
                }
            });
        }
    }

    /**
     * The MIME type comes from the extension of the file path (for example "pdf" gives
     * "application/pdf"), while the shared content URI points at the stored local file. The
     * read-permission flag lets the receiving app open that URI, and if no app can handle it a
     * toast is shown.
     */
    private void shareEbook(EbookBaseModel ebook) {
        String filePath = ebook.getEbook().getFilePath();
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uriFromFile = FileProvider.getUriForFile(context, "com.careervisionacademy.app.provider", new File(ebook.getEbook().getStoredPath()));
        Log.i("openFile", ": " + extension + " " + mimeType + " " + uriFromFile.toString());
        shareIntent.setType(mimeType);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriFromFile);

        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "No client available to handle this file", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return packageDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // LOADING is returned only for the last position while isLoadingAdded is true, and
        // onCreateViewHolder does not distinguish view types.
        return (position == packageDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * @return packageList
     */
    public List<EbookBaseModel> getPackageList() {
        return packageDataList;
    }

    /**
     * checkout_ebook fires when UNLOCK is tapped; hitLastPosition fires when the last unlocked row
     * binds.
     */
    public interface EbookListener {
        void checkout_ebook();
        void hitLastPosition();
    }

    /**
     * The row's views are looked up once per holder and reused on every bind.
     */
    public class EBookHolder extends RecyclerView.ViewHolder {

        TextView txt_ebook_name;
        TextView txt_ebook_price;
        TextView btn_read;
        ImageView shareEbook;
        AspectRatioImageView img_ebook;

        public EBookHolder(@NonNull View itemView) {
            super(itemView);
            txt_ebook_name = itemView.findViewById(R.id.titleText);
            txt_ebook_price = itemView.findViewById(R.id.priceText);
            img_ebook = itemView.findViewById(R.id.ebookImageView);
            btn_read = itemView.findViewById(R.id.btn_read);
            shareEbook = itemView.findViewById(R.id.shareEbook);
        }
    }

    protected static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Notifies only the inserted position, so other rows are not rebound.
     */
    public void add(EbookBaseModel i) {
        packageDataList.add(i);
        notifyItemInserted(packageDataList.size() - 1);
    }

    /**
     * Sends one insert notification per item, in list order.
     */
    public void addAll(ArrayList<EbookBaseModel> postItems) {
        for (EbookBaseModel postItem : postItems) {
            add(postItem);
        }
    }


    /**
     * Empties the shared list in place and resets the loading flag.
     */
    public void clearAll() {
        isLoadingAdded = false;
        packageDataList.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }
}

/*
 * Shows mock-test package sections, one row per entry in packageTypes. Each row holds a horizontal
 * MockPackageChildAdapter over the matching free, paid or live list from AllPackageDataHolder. The
 * order comes from the holder's order list, or defaults to live, free, paid, and each title is
 * read from the holder's title list at the same index. Rows with an unknown type or an empty list
 * are bound fully hidden, and View all opens the view-all screen with the row's type, title and
 * current category id.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.activity.MockHomeViewAllActivity;
import com.telretix.app.mocktest.model.mock_package.AllPackageDataHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MockPackageMainAdapter extends RecyclerView.Adapter<MockPackageMainAdapter.ItemHomeList>  {


    /**
     * Holds only the child adapter created by the most recently bound section; clearAll acts on
     * that one alone.
     */
    private MockPackageChildAdapter mockPackageChildAdapter;

    /**
     * Drives the row count; each entry selects which package list a row shows.
     */
    private List<String> packageTypes = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private AppCompatActivity  context;
    private AllPackageDataHolder allPackageDataHolder;
    private String categoryId;

    public MockPackageMainAdapter(AppCompatActivity context,AllPackageDataHolder packageDataHolder, String categoryID) {
        this.context = context;
        allPackageDataHolder = packageDataHolder;

        // A non-empty order list from the holder is used directly, by reference.
        if (packageDataHolder.getOrderList()!=null && packageDataHolder.getOrderList().size()>0){
            packageTypes = packageDataHolder.getOrderList();
        }else {
            packageTypes.add("live");
            packageTypes.add("free");
            packageTypes.add("paid");
        }

        // Titles are read by row position, so this list needs at least one entry per type, or
        // binding and View all taps throw.
        titleList = packageDataHolder.getTitleList();

        categoryId = categoryID;
    }

    public void setPackageDataHolder(AllPackageDataHolder packageDataHolder){
        allPackageDataHolder = packageDataHolder;
        // As in the constructor, without a server-given order the sections default to live, free,
        // then paid.
        packageTypes = packageDataHolder.getOrderList() != null && packageDataHolder.getOrderList().size() > 0 ? packageDataHolder.getOrderList() : Arrays.asList("live", "free", "paid");
        titleList = packageDataHolder.getTitleList();
        // Rebinds every section against the new holder and order.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHomeList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_package_item_home,parent, false);
        return new ItemHomeList(view);
    }


    @Override
    public void onBindViewHolder(ItemHomeList holder, int position) {
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION){

            holder.headerText.setText(titleList.get(pos));

            // Each bind gives the nested list a new horizontal layout manager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.mockChildRecyclerView.setLayoutManager(linearLayoutManager);

            // Every part starts hidden, so a recycled row from a visible section doesn't stay
            // shown when this type has no packages or is not recognized.
            holder.rootLayout.setVisibility(View.GONE);
            holder.mockChildRecyclerView.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.GONE);
            holder.viewAll.setVisibility(View.GONE);

            if (packageTypes.get(pos).equalsIgnoreCase("free")){
                if (allPackageDataHolder.getFreePackageList()!=null && allPackageDataHolder.getFreePackageList().size()>0){
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.mockChildRecyclerView.setVisibility(View.VISIBLE);
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.viewAll.setVisibility(View.VISIBLE);
                    // The child wraps the holder's list directly with both flags false, so rows
                    // use the list layout, show prices and have no follow controls; changes made
                    // through the child also change the holder's list.
                    mockPackageChildAdapter = new MockPackageChildAdapter(context,false,false,allPackageDataHolder.getFreePackageList());
                    holder.mockChildRecyclerView.setAdapter(mockPackageChildAdapter);
                }
            }
            else if (packageTypes.get(pos).equalsIgnoreCase("paid")){
                if (allPackageDataHolder.getPaidPackageList()!=null && allPackageDataHolder.getPaidPackageList().size()>0){
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.mockChildRecyclerView.setVisibility(View.VISIBLE);
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.viewAll.setVisibility(View.VISIBLE);
                    mockPackageChildAdapter = new MockPackageChildAdapter(context,false,false,allPackageDataHolder.getPaidPackageList());
                    holder.mockChildRecyclerView.setAdapter(mockPackageChildAdapter);
                }
            }
            else if (packageTypes.get(pos).equalsIgnoreCase("live")){
                if (allPackageDataHolder.getLivePackageList()!=null && allPackageDataHolder.getLivePackageList().size()>0){
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.mockChildRecyclerView.setVisibility(View.VISIBLE);
                    holder.headerText.setVisibility(View.VISIBLE);
                    holder.viewAll.setVisibility(View.VISIBLE);
                    mockPackageChildAdapter = new MockPackageChildAdapter(context,false,false,allPackageDataHolder.getLivePackageList());
                    holder.mockChildRecyclerView.setAdapter(mockPackageChildAdapter);
                }
            }


            // The listener is attached even to hidden rows. It reads categoryId when tapped, so
            // setCategoryId affects later taps, while the type and title come from pos.
            holder.viewAll.setOnClickListener(v -> {
                Intent intent = new Intent(context, MockHomeViewAllActivity.class);
                intent.putExtra("type",packageTypes.get(pos));
                intent.putExtra("categoryId",categoryId);
                intent.putExtra("title",titleList.get(pos));
                context.startActivity(intent);
            });
        }
    }


    @Override
    public int getItemCount() {
        return packageTypes.size();
    }




    /**
     * Triggers no rebind; only View all taps made after this call use the new id.
     */
    public void setCategoryId(String id) {
        categoryId = id;
    }

    public static class ItemHomeList extends RecyclerView.ViewHolder {

        RecyclerView mockChildRecyclerView;
        TextView headerText,viewAll;
        View rootLayout;

        ItemHomeList(@NonNull View itemView) {
            super(itemView);

            mockChildRecyclerView = itemView.findViewById(R.id.mockChildRecyclerView);
            headerText = itemView.findViewById(R.id.titleText);
            viewAll = itemView.findViewById(R.id.view_all);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }

    /**
     * Empties the last created child adapter, and with it the holder list it wraps, then redraws
     * that child, since the child's clearAll does not notify.
     */
    public void clearAll(){
        if (mockPackageChildAdapter!=null) {
            mockPackageChildAdapter.clearAll();
            mockPackageChildAdapter.notifyDataSetChanged();
        }
    }

}

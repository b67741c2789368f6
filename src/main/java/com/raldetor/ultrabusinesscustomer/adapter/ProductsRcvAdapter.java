/*
 * Shows products as read-only rows with a name, a description and an image. The add-to-cart button
 * is hidden on every bind, and tapping the image opens ProductPopup with the same name,
 * description and image URL. Unlike the package and service adapters, this one never touches the
 * cart.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.model.Product;
import com.raldetor.ultrabusinesscustomer.util.ImageUtils;
import com.raldetor.ultrabusinesscustomer.util.ProductPopup;

import java.util.List;

public class ProductsRcvAdapter extends RecyclerView.Adapter {
    private List<Product> arrProducts;
    private Context mContext;

    public ProductsRcvAdapter(List<Product> arrProducts, Context mContext) {
        this.arrProducts = arrProducts;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.each_product_rcv_item, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder svHolder = (ProductViewHolder) holder;
        // Final so the image click listener captures this row's product and not one bound later.
        final Product product = arrProducts.get(position);
        svHolder.textViewProductName.setText(product.getName());
        svHolder.textViewProductDesc.setText(product.getDescription());
        ImageUtils.loadImageWithGlide(mContext, product.getImageUrl(), svHolder.imageViewProduct);
        // Hidden on every bind, so no row, recycled or new, ever shows the button.
        svHolder.buttonAddToCart.setVisibility(View.GONE);
        // The listener is replaced on each bind, so a recycled image opens the popup for its
        // current product.
        svHolder.imageViewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductPopup.showInPopup(mContext, product.getName(), product.getDescription(), product.getImageUrl());
            }
        });
    }

    private void showPopup(){

    }

    @Override
    public int getItemCount() {
        // One row per product; the list is held by reference, so a change to it shows only after
        // the owner notifies the adapter.
        return arrProducts.size();
    }

    /**
     * Caches the row's views at inflation, including the button that binding always hides.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewProduct;
        private TextView textViewProductName;
        private TextView textViewProductDesc;
        private Button buttonAddToCart;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewProduct = itemView.findViewById(R.id.imageViewProduct);
            textViewProductName = itemView.findViewById(R.id.textViewProductName);
            textViewProductDesc = itemView.findViewById(R.id.textViewProductDesc);
            buttonAddToCart = itemView.findViewById(R.id.buttonAddToCart);
        }
    }
}

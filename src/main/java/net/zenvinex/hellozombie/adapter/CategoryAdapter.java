/*
 * Turns a list of CategoryItem into list rows, each showing the item's category name and an image
 * loaded by Picasso. The same list goes to ArrayAdapter and is kept here, so the row count and the
 * positions getView reads come from one list.
 */
package net.zenvinex.hellozombie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.zenvinex.hellozombie.R;
import net.zenvinex.hellozombie.util.CategoryItem;

public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    private final Context context;
    private List<CategoryItem> categories;

    public CategoryAdapter(Context ctx, List<CategoryItem> data) {
        super(ctx, R.layout.row_category, data);
        context = ctx;
        categories = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_category, parent, false);
        TextView categoryName = (TextView) rowView.findViewById(R.id.textCategory);
        ImageView categoryLogo = (ImageView) rowView.findViewById(R.id.logoCategory);
        categoryName.setText(categories.get(position).getCategory());
        Picasso.with(context).load(categories.get(position).getImage())
                .into(categoryLogo);
        return rowView;
    }
}

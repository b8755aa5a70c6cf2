/*
 * Binds standing entries to rows that show a name and a round flag image, and passes row taps to a
 * listener. The adapter registers itself as the click listener on every row it inflates. Binding
 * stores the row's entry as the view's tag, and onClick reads that tag back and hands the entry to
 * the listener. When the default locale language is Turkish and the static table has the exact
 * name, the Turkish name is shown. Otherwise the name is built from a string resource, with the
 * raw name as the fallback.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.customcomponent.RobotoMediumTextView;
import com.company.betswall.utils.StringUtil;
import com.company.betswall.utils.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implementing View.OnClickListener lets one adapter instance serve every row, so per-row data has
 * to come from the view tag rather than from captured variables.
 */
public class StandingItemRecyclerAdapter extends RecyclerView.Adapter<StandingItemRecyclerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used both for resolving string resources in the name fallback and as the Picasso context for
     * loading flags.
     */
    private Context context;
    /**
     * Raw list that is cast to StandingItem on every bind, so any other element type throws
     * ClassCastException in onBindViewHolder. The caller's list is kept by reference, so its
     * current contents drive the count and binding.
     */
    private List items;
    /**
     * Called from onClick without a null check, so it must be non-null whenever rows can be
     * tapped.
     */
    private StandingItemSelectListener selectListener;
    /**
     * Keys are matched exactly and case-sensitively against item.name through HashMap.containsKey.
     * When a key is put twice, the later put wins; "Nicaragua", for example, ends up mapped to
     * "Nikaragua".
     */
    private static final HashMap<String, String> COUNTRY_NAME_TURKISH_MAP = new HashMap<>();

    static {
        // Filled once when the class loads and shared by every adapter instance; the shown code
        // only reads it afterwards.
        COUNTRY_NAME_TURKISH_MAP.put("Turkey","Türkiye");
        COUNTRY_NAME_TURKISH_MAP.put("Brazil","Brezilya");
        COUNTRY_NAME_TURKISH_MAP.put("Spain","İspanya");
        COUNTRY_NAME_TURKISH_MAP.put("Greece","Yunanistan");
        COUNTRY_NAME_TURKISH_MAP.put("Japan","Japonya");
        COUNTRY_NAME_TURKISH_MAP.put("Argentina","Arjantin");
        COUNTRY_NAME_TURKISH_MAP.put("Britain","Britanya");
        COUNTRY_NAME_TURKISH_MAP.put("Pakistan","Pakistan");
        COUNTRY_NAME_TURKISH_MAP.put("Germany","Almanya");
        COUNTRY_NAME_TURKISH_MAP.put("Italy","İtalya");
        COUNTRY_NAME_TURKISH_MAP.put("Portugal","Portekiz");
        COUNTRY_NAME_TURKISH_MAP.put("Egypt","Mısır");
        COUNTRY_NAME_TURKISH_MAP.put("Persia","İran");
        COUNTRY_NAME_TURKISH_MAP.put("Estonia","Estonya");
        COUNTRY_NAME_TURKISH_MAP.put("South Africa","Güney Afrika");
        COUNTRY_NAME_TURKISH_MAP.put("Netherland","Hollanda");
        COUNTRY_NAME_TURKISH_MAP.put("England","İngiltere");
        COUNTRY_NAME_TURKISH_MAP.put("Canada","Kanada");
        COUNTRY_NAME_TURKISH_MAP.put("USA","ABD");
        COUNTRY_NAME_TURKISH_MAP.put("Iraq","Irak");
        COUNTRY_NAME_TURKISH_MAP.put("Jamaice","Jameika");
        COUNTRY_NAME_TURKISH_MAP.put("Syria","Suriye");
        COUNTRY_NAME_TURKISH_MAP.put("Mexico","Meksika");
        COUNTRY_NAME_TURKISH_MAP.put("Poland","Polonya");
        COUNTRY_NAME_TURKISH_MAP.put("Hungary","Macaristan");
        COUNTRY_NAME_TURKISH_MAP.put("Cuba","Küba");
        COUNTRY_NAME_TURKISH_MAP.put("Norway","Norveç");
        COUNTRY_NAME_TURKISH_MAP.put("Russia","Rusya");
        COUNTRY_NAME_TURKISH_MAP.put("France","Fransa");
        COUNTRY_NAME_TURKISH_MAP.put("Sweden","İsveç");
        COUNTRY_NAME_TURKISH_MAP.put("Scotland","İskoçya");
        COUNTRY_NAME_TURKISH_MAP.put("Lethonia","Letonya");
        COUNTRY_NAME_TURKISH_MAP.put("Romania","Romanya");
        COUNTRY_NAME_TURKISH_MAP.put("Bulgaria","Bulgaristan");
        COUNTRY_NAME_TURKISH_MAP.put("Finland","Finlandiya");
        COUNTRY_NAME_TURKISH_MAP.put("Denmark","Danimarka");
        COUNTRY_NAME_TURKISH_MAP.put("Algeria","Cezayir");
        COUNTRY_NAME_TURKISH_MAP.put("Morocco","Fas");
        COUNTRY_NAME_TURKISH_MAP.put("Israel","İsrail");
        COUNTRY_NAME_TURKISH_MAP.put("Kawait","Kuveyt");
        COUNTRY_NAME_TURKISH_MAP.put("Nicaragua","Nikargua");
        COUNTRY_NAME_TURKISH_MAP.put("Jordan","Ürdün");
        COUNTRY_NAME_TURKISH_MAP.put("Thailand","Tayland");
        COUNTRY_NAME_TURKISH_MAP.put("India","Hindistan");
        COUNTRY_NAME_TURKISH_MAP.put("Faroe Islands","Faroe Adaları");
        COUNTRY_NAME_TURKISH_MAP.put("Armenia","Ermenistan");
        COUNTRY_NAME_TURKISH_MAP.put("Serbia","Sırbistan");
        COUNTRY_NAME_TURKISH_MAP.put("Northern Ireland","Kuzey İrlanda");
        COUNTRY_NAME_TURKISH_MAP.put("Georgia","Gürcistan");
        COUNTRY_NAME_TURKISH_MAP.put("Gibraltar","Cebelitarık");
        COUNTRY_NAME_TURKISH_MAP.put("Albania","Arnavutluk");
        COUNTRY_NAME_TURKISH_MAP.put("Republic of Ireland","İrlanda Cumhuriyeti");
        COUNTRY_NAME_TURKISH_MAP.put("Australia","Avustralya");
        COUNTRY_NAME_TURKISH_MAP.put("Austria","Avusturya");
        COUNTRY_NAME_TURKISH_MAP.put("Azerbaidjan","Azerbaycan");
        COUNTRY_NAME_TURKISH_MAP.put("Bahrain","Bahreyn");
        COUNTRY_NAME_TURKISH_MAP.put("Bangladesh","Bangladeş");
        COUNTRY_NAME_TURKISH_MAP.put("Barbados","Barbados");
        COUNTRY_NAME_TURKISH_MAP.put("Belarus","Belarus");
        COUNTRY_NAME_TURKISH_MAP.put("Belgium","Belçika");
        COUNTRY_NAME_TURKISH_MAP.put("Belize","Belize");
        COUNTRY_NAME_TURKISH_MAP.put("Bermuda","Bermuda");
        COUNTRY_NAME_TURKISH_MAP.put("Bhutan","Bhutan");
        COUNTRY_NAME_TURKISH_MAP.put("Bolivia","Bolivya");
        COUNTRY_NAME_TURKISH_MAP.put("Bosnia","Bosna");
        COUNTRY_NAME_TURKISH_MAP.put("Botswana","Botswana");
        COUNTRY_NAME_TURKISH_MAP.put("Cambodia","Kamboçya");
        COUNTRY_NAME_TURKISH_MAP.put("Cameroon","Kamerun");
        COUNTRY_NAME_TURKISH_MAP.put("Canada","Kanada");
        COUNTRY_NAME_TURKISH_MAP.put("Chile","Şili");
        COUNTRY_NAME_TURKISH_MAP.put("China","Çin");
        COUNTRY_NAME_TURKISH_MAP.put("Chinese taipei","Çin Taipei");
        COUNTRY_NAME_TURKISH_MAP.put("Colombia","Kolombiya");
        COUNTRY_NAME_TURKISH_MAP.put("Costa rica","Kosta rika");
        COUNTRY_NAME_TURKISH_MAP.put("Croatia","Hırvatistan");
        COUNTRY_NAME_TURKISH_MAP.put("Cyprus","Kıbrıs");
        COUNTRY_NAME_TURKISH_MAP.put("Czechia","Çek Cumhuriyeti");
        COUNTRY_NAME_TURKISH_MAP.put("Ecuador","Ekvator");
        COUNTRY_NAME_TURKISH_MAP.put("El salvador","El salvador");
        COUNTRY_NAME_TURKISH_MAP.put("Estonia","Estonya");
        // Some keys are competition groupings rather than countries (Eurocups, Friendly,
        // Worldcup), and they are translated the same way as country names.
        COUNTRY_NAME_TURKISH_MAP.put("Eurocups","Avrupa Kupaları");
        COUNTRY_NAME_TURKISH_MAP.put("Fiji","Fiji");
        COUNTRY_NAME_TURKISH_MAP.put("Friendly","Dostluk Maçları");
        COUNTRY_NAME_TURKISH_MAP.put("Ghana","Gana");
        COUNTRY_NAME_TURKISH_MAP.put("Holland","Hollanda");
        COUNTRY_NAME_TURKISH_MAP.put("Hungary","Macaristan");
        COUNTRY_NAME_TURKISH_MAP.put("Iceland","İzlanda");
        COUNTRY_NAME_TURKISH_MAP.put("Iran","İran");
        COUNTRY_NAME_TURKISH_MAP.put("Iraq","Irak");
        COUNTRY_NAME_TURKISH_MAP.put("Ireland","İrlanda");
        COUNTRY_NAME_TURKISH_MAP.put("Jordan","Ürdün");
        COUNTRY_NAME_TURKISH_MAP.put("Korea","Kore");
        COUNTRY_NAME_TURKISH_MAP.put("Kuwait","Kuveyt");
        COUNTRY_NAME_TURKISH_MAP.put("Latvia","Letonya");
        COUNTRY_NAME_TURKISH_MAP.put("Lebanon","Lübnan");
        COUNTRY_NAME_TURKISH_MAP.put("Lithuania","Litvanya");
        COUNTRY_NAME_TURKISH_MAP.put("Luxembourg","Lüxemburg");
        COUNTRY_NAME_TURKISH_MAP.put("Macedonia","Makedonya");
        COUNTRY_NAME_TURKISH_MAP.put("Malaysia","Malezya");
        COUNTRY_NAME_TURKISH_MAP.put("Moldova","Moldova");
        COUNTRY_NAME_TURKISH_MAP.put("Montenegro","Karadağ");
        COUNTRY_NAME_TURKISH_MAP.put("Morocco","Fas");
        COUNTRY_NAME_TURKISH_MAP.put("New zealand","Yeni Zelanda");
        COUNTRY_NAME_TURKISH_MAP.put("Nicaragua","Nikaragua");
        COUNTRY_NAME_TURKISH_MAP.put("Nigeria","Nijerya");
        COUNTRY_NAME_TURKISH_MAP.put("Qatar","Katar");
        COUNTRY_NAME_TURKISH_MAP.put("Saudi arabia","Suudi Arabistan");
        COUNTRY_NAME_TURKISH_MAP.put("Singapore","Singapur");
        COUNTRY_NAME_TURKISH_MAP.put("Slovakia","Slovakya");
        COUNTRY_NAME_TURKISH_MAP.put("Slovenia","Slovenya");
        COUNTRY_NAME_TURKISH_MAP.put("Southamerica","Güney Amerika");
        COUNTRY_NAME_TURKISH_MAP.put("Surinam","Surinam");
        COUNTRY_NAME_TURKISH_MAP.put("Syria","Suriye");
        COUNTRY_NAME_TURKISH_MAP.put("Thailand","Tayland");
        COUNTRY_NAME_TURKISH_MAP.put("Tunisia","Tunus");
        COUNTRY_NAME_TURKISH_MAP.put("Uae","Uae");
        COUNTRY_NAME_TURKISH_MAP.put("Wales","Galler");
        COUNTRY_NAME_TURKISH_MAP.put("Worldcup","Dünya Kupası");
    }

    /**
     * Stores the three references without checks; a null items list makes getItemCount throw.
     */
    public StandingItemRecyclerAdapter(Context context, List items, StandingItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.selectListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time, so after the caller changes the list the RecyclerView must
        // be notified for the count to match.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast is needed because items is a raw List.
        StandingItem item = (StandingItem) items.get(position);

        // Recycled holders are bound to different entries over time, so the tag must be reset on
        // every bind for onClick to report the entry currently shown.
        holder.itemView.setTag(item);

        // Show country name as Turkish if Turkish user select
        if (Locale.getDefault().getLanguage().equals("tr") && COUNTRY_NAME_TURKISH_MAP.containsKey(item.name)) {
            // Locale.getDefault() is read on each bind, so rows bound after a locale change follow
            // the new language; names missing from the table drop to the resource-based branch
            // below.
            holder.name.setText(COUNTRY_NAME_TURKISH_MAP.get(item.name));
        } else {
            String countryName;
            try {
                // Expects a "country:suffix" name. "Spain:Cup" gives pieces "Spain" and "Cup", and
                // the displayed text becomes the resource string found for the whitespace-cleared
                // "Spain", then ":" and "Cup".
                String[] pieces = item.name.split(":");
                String countryNameSingle = pieces[0];
                // A name with no colon yields a single piece, so this index throws, and the catch
                // below shows the raw name instead.
                String worldCupName = pieces[1];
                countryName = context.getString(StringUtil.getStringResId(StringUtil.clearWhiteSpaceChar(countryNameSingle))) + ":" + worldCupName;
            } catch (Exception e) {
                // Any failure in splitting or resource lookup leaves the unmodified name on
                // screen.
                countryName = item.name;
                e.printStackTrace();
            }
            holder.name.setText(countryName);
        }

        try {
            // The flag URL is a fixed base path plus item.imgUrl. The image is resized to 48 dp in
            // pixels (at density 2.0 that is 96 x 96), and centerCrop in Picasso needs that
            // preceding resize. Errors thrown here are only logged, so a bad image never stops the
            // row from binding.
            Picasso.with(context).load("https://ws.sportsapp.example/images/countryflags/" + item.imgUrl).
                    resize((int) (48 * BetsWallApplication.metrics.density), (int)(48 * BetsWallApplication.metrics.density)).
                    centerCrop().transform(new ViewHelper.RoundedTransformation()).into(holder.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the entry stored by onBindViewHolder, so a view that was never bound would pass
        // null to the listener.
        selectListener.onItemSelected((StandingItem)v.getTag());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_standings_item, parent, false);
        // The listener is set once per inflated row, not on each bind, because the handler takes
        // its data from the tag.
        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    /**
     * Caches the icon and name views so binding does not repeat findViewById; the casts assume the
     * layout's view types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;

        public RobotoMediumTextView name;

        public ViewHolder(View v) {
            super(v);

            icon = (ImageView) v.findViewById(R.id.layout_standings_item_image);
            name = (RobotoMediumTextView) v.findViewById(R.id.layout_standings_item_name);
        }

    }

    /**
     * Implemented by the caller to receive the StandingItem of the tapped row.
     */
    public interface StandingItemSelectListener {
        void onItemSelected(StandingItem item);
    }
}

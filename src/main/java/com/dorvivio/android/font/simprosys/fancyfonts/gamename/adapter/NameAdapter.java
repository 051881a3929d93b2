/*
 * Lists one generated player name per style string. Each row joins the prefix, the center text,
 * the nickname rewritten in that style, the center text again and the suffix. The name parts are
 * fields changed by the setters, and refresh must be called afterward to rebind the rows. Each row
 * also has three buttons that report 1, 2 or 3 to the info listener.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.gamename.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.simprosys.fancyfonts.R;

import java.util.ArrayList;

public class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> {

    /**
     * Receives 1, 2 or 3 according to which of the row's three buttons was tapped.
     */
    public interface GameInfoListener {
        void onInfoClick(int game);
    }

    private Context context;
    /**
     * Held by reference; its size is the row count, and each entry is the style alphabet passed to
     * styled for that row.
     */
    private ArrayList<String> sampleText;
    private String preName, postName, centerName, nickName;
    private GameInfoListener infoListener;

    public NameAdapter(Context context, ArrayList<String> sampleText, String preName, String postName, String centerName, String nickName) {
        this.context = context;
        this.sampleText = sampleText;
        this.preName = preName;
        this.postName = postName;
        this.centerName = centerName;
        this.nickName = nickName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setInfoListener(GameInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Rebinds every row, since any name part appears in every row's text.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    // style holds 52 letters: A-Z then a-z
    private String styled(String text, String style) {
        // Maps each ASCII letter to its slot in the style, with 'A' at 0, 'Z' at 25, 'a' at 26 and
        // 'z' at 51; for example, "Ab1" becomes style code points 0 and 27 followed by '1'.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = c >= 'A' && c <= 'Z' ? c - 'A' : c >= 'a' && c <= 'z' ? 26 + c - 'a' : -1;
            // Characters outside A-Z and a-z, including accented letters and each half of a
            // surrogate pair, are appended one char at a time and so survive unchanged.
            if (index < 0) {
                sb.append(c);
            } else {
                // Indexes the style by code point rather than char, so a style made of surrogate
                // pairs still maps letter for letter; a style with fewer code points than the
                // index needs throws IndexOutOfBoundsException.
                sb.appendCodePoint(style.codePointAt(style.offsetByCodePoints(0, index)));
            }
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_game_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, prefix "[", center "*", nickname "Ab" and suffix "]" give "[*", then the
        // styled "Ab", then "*]".
        holder.txtName.setText(preName + centerName + styled(nickName, sampleText.get(position)) + centerName + postName);
        // The click listeners are set again on every bind; infoListener is read at click time, so
        // setInfoListener may be called after binding.
        holder.btnPubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListener.onInfoClick(1);
            }
        });
        holder.btnCod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListener.onInfoClick(2);
            }
        });
        holder.btnFreeFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoListener.onInfoClick(3);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sampleText.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        Button btnPubg, btnCod, btnFreeFire;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            btnPubg = (Button) itemView.findViewById(R.id.btnPubg);
            btnCod = (Button) itemView.findViewById(R.id.btnCod);
            btnFreeFire = (Button) itemView.findViewById(R.id.btnFreeFire);
        }
    }
}

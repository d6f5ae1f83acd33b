/*
 * A chart marker popup that shows the highlighted entry's value centred just above the touched
 * point. refreshContent picks the text format from the entry type and from the item index set
 * through setCurItem. So setCurItem should be called before a highlight whenever the plotted
 * series changes.
 */
package com.solbevio.view;

import android.content.Context;
import android.widget.TextView;

import com.solbevio.code.util.StandardUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ChartMarkerView extends MarkerView {

    private Context _context;
    private TextView tvContent;
    private String unit = "";
    private int item;

    public ChartMarkerView(Context context, int layoutResource,String unit) {
        super(context, layoutResource);
        this.unit=unit;
        _context = context;
        // The layout passed in must contain a TextView with the id tvContent, otherwise tvContent
        // is null.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setCurItem(int item){
        this.item=item;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Forces '.' as the decimal separator whatever the device locale, so one decimal stays
        // "72.5" and not "72,5".
        otherSymbols.setDecimalSeparator('.');
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Candle entries show their high value with no decimals and with thousands separators.
            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Items 0 and 5 are formatted through StandardUtil's weight conversion. Any other item
            // shows one decimal, so 3 becomes "3.0".
            if(item==0||item==5)
                tvContent.setText(StandardUtil.getInstance(_context).getWeightExchangeValue(e.getVal(),"",(byte)1));
            else
                tvContent.setText(new DecimalFormat("##0.0",otherSymbols).format(e.getVal()));
        }
    }

    public void setUnit(String unit){
        this.unit=unit;
    }

    @Override
    public int getXOffset() {
        // Shifts the marker left by half its width so it is centred on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Shifts the marker up by its full height so it sits above the point.
        return -getHeight();
    }
}

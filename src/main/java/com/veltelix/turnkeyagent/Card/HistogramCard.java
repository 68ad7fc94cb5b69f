/*
 * Shows a card with a title, a description, a text line and a bar chart of labeled integer
 * amounts. Each constructor calls setupChart, which inflates the layout into the card and stores
 * the chart in barChart with its touch and scale settings. setChartData must come after
 * construction: it builds one bar per amount, sets the data, and then styles the legend and axes.
 * The left axis maximum is read back from the data just set.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionBarOverlayLayout;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.veltelix.turnkeyagent.R;

import java.util.ArrayList;

public class HistogramCard extends CardView
{

    /**
     * Found in setupChart and used by setChartData and getBarChart; package access lets other
     * classes in this package read it.
     */
    BarChart barChart;

    //constructors
    public HistogramCard(Context context)
    {
        super(context);
        setupChart();
    }

    public HistogramCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupChart();
    }

    public HistogramCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setupChart();
    }

    private void setupChart()
    {
        //view
        this.inflate(getContext(), R.layout.histogram_card_layout, this);
        this.setLayoutParams(new ActionBarOverlayLayout.LayoutParams(ActionBarOverlayLayout.LayoutParams.MATCH_PARENT, ActionBarOverlayLayout.LayoutParams.WRAP_CONTENT));

        //barChart
        barChart = (BarChart) this.findViewById(R.id.histogram_bar_chart);
        barChart.setDescription("");
        barChart.setNoDataTextDescription("You need to provide data for the chart.");

        // touch gestures
        barChart.setTouchEnabled(true);

        // scaling and dragging
        barChart.setDragDecelerationFrictionCoef(0.9f);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.setHighlightPerDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Cotton));

    }

    /**
     * Fills the card_title and card_description views of the inflated layout; the lookups are used
     * with no null check, so both views must exist in it.
     */
    public final void setTitleAndDescription(String title, String description)
    {
        final TextView titleView = (TextView)this.findViewById(R.id.card_title);
        final TextView descriptionView = (TextView)this.findViewById(R.id.card_description);
        titleView.setText(title);
        descriptionView.setText(description);

    }

    /**
     * Looks up radius_msg on each call and replaces its text.
     */
    public void setRadiusMsg(String message)
    {
        TextView radiusMsg = (TextView)findViewById(R.id.radius_msg);
        radiusMsg.setText(message);
    }


    // graph properties

    public final void setChartData(ArrayList<String> labels, ArrayList<Integer> amounts)
    {
        //y, ordinate
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

        // Amount i becomes a bar at x index i, named by labels.get(i); amounts [2, 7] with labels
        // [X, Y] give bars of 2 and 7 at positions 0 and 1.
        for (int i = 0; i < amounts.size(); i++)
        {
            BarEntry Entry = new BarEntry(amounts.get(i), i);
            yValues.add(Entry);
        }

        // array of values displayed on the barChart
        BarDataSet set = new BarDataSet(yValues, "DataSet");
        // 35 percent of each bar's slot is left as a gap between bars.
        set.setBarSpacePercent(35f);

        // array of chart data
        BarData data = new BarData(labels, set);
        data.setValueTextSize(10f);

        //data for the chart
        barChart.setData(data);
        // The bars animate in along the X axis over 2500 ms.
        barChart.animateX(2500);

        // legend properties
        Legend l = barChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        // Loaded from the app's assets on every call and shared by the legend, the X axis and the
        // left axis.
        Typeface mTfLight = Typeface.createFromAsset(getContext().getApplicationContext().getAssets(), "fonts/Avenir.ttc");

        l.setTypeface(mTfLight);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

        // properties of x axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setTypeface(mTfLight);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        // properties of y axis
        YAxis left = barChart.getAxisLeft();
        left.setTypeface(mTfLight);
        // Left axis labels use the holo blue color from the chart library's color template.
        left.setTextColor(ColorTemplate.getHoloBlue());
        // This must stay after barChart.setData, because it reads from getData(). The value is
        // scaled by 1.5, so a getYMax() of 40 passes 60.
        left.setAxisMaxValue(barChart.getData().getYMax() * 1.5f);
        // Pins the axis floor at 0; with the maximum at 1.5 times the tallest bar, the bars fill
        // at most two thirds of the axis height.
        left.setStartAtZero(true);
        left.setDrawGridLines(true);

        YAxis right = barChart.getAxisRight();
        // Only the left axis shows values.
        right.setEnabled(false);

    }

    /**
     * Gives callers the chart found in setupChart so they can change settings not covered here.
     */
    public BarChart getBarChart() {
        return barChart;
    }
}

// Stand-in for creditcarddesign (com.cooltechworks.creditcarddesign), not served here:
// CreditCardView, a card shape showing the number in groups of four, the holder's name, the expiry
// and the CVV.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CreditCardView extends View {

    private String cardNumber = "";
    private String cardHolderName = "";
    private String cardExpiry = "";
    private String cvv = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CreditCardView(Context context) {
        super(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber == null ? "" : cardNumber;
        invalidate();
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName == null ? "" : cardHolderName;
        invalidate();
    }

    /** Expiry as shown, e.g. "12/2025". */
    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry == null ? "" : cardExpiry;
        invalidate();
    }

    public void setCVV(String cvv) {
        this.cvv = cvv == null ? "" : cvv;
        invalidate();
    }

    /** "4242424242424242" as "4242 4242 4242 4242". */
    private String groupedNumber() {
        String digits = cardNumber.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize((int) (320 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        // the proportions of a bank card
        setMeasuredDimension(width, resolveSize((int) (width / 1.586f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight();
        paint.setColor(Color.rgb(38, 50, 56));
        canvas.drawRoundRect(new RectF(0, 0, w, h), 12 * d, 12 * d, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 9f);
        canvas.drawText(groupedNumber(), w * 0.08f, h * 0.5f, paint);
        paint.setTextSize(h / 14f);
        canvas.drawText(cardHolderName.toUpperCase(), w * 0.08f, h * 0.82f, paint);
        canvas.drawText(cardExpiry, w * 0.6f, h * 0.68f, paint);
        if (cvv.length() > 0) {
            canvas.drawText("CVV " + cvv, w * 0.6f, h * 0.82f, paint);
        }
    }
}

/*
 * Draws a sales invoice for one customer order into a tall bitmap, shows it on screen, and sends
 * it to a Bluetooth printer. onCreate reads the customer and order from the intent and picks the
 * seller details, then startPrint calls drawFactor. drawFactor paints the page from top to bottom
 * on a 576 by 20000 canvas, and trimBitmap then crops it below the last drawn row. Each draw
 * helper whitens a band at the shared top cursor, draws into that band, and moves top down by the
 * band height, so the helpers must be called in page order. On the first print click the user
 * picks a device (request 2). After onActivityResult marks the printer connected, later clicks
 * send the bitmap in 2000-row slices on a background task.
 */
package com.example.nazemi.atiranhamrah.btprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.PersianNumberToWord;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

public class PrintTestActivity extends AppCompatActivity {
    /**
     * TAG and MAX_ are not read anywhere in this class. LINE_SIZE is both the 10 px side padding
     * and, times 5, the 50 px height of a plain text band. The SIZE_ values are text sizes in
     * pixels.
     */
    private static final String TAG = "ASd";
    private static final int MAX_ = 200;
    private static final int LINE_SIZE = 10;
    private static final int LINE_SPACE = 20;
    private static final int SIZE_S = 15;
    private static final int SIZE_M = 20;
    private static final int SIZE_L = 20;
    private static final int SIZE_XL = 24;
    private static final int LOGO_SIZE = 200;

    /**
     * Static, so the counter outlives each activity instance within the process. It is printed as
     * the invoice number and goes up by one each time a click opens the device list.
     */
    public static int factorN=1;
    LinearLayout imageLayout;
    /**
     * paperWidth is the printed width in pixels. paperheight is only the drawing ceiling: anything
     * below it is clipped, and trimBitmap cuts the unused part.
     */
    int paperWidth = 576;
    int paperheight = 20000;
    byte[] companyLogo;
    String companyName="";
    String companyAddress="";
    String cmpnyMobile="";
    String cmpnyTel="";
    List<OrderDetail> orderDetails = new ArrayList<>();
    Customer customer;
    Order order;
    PrintActivity printActivity;
    RelativeLayout back;
    FloatingActionButton printBtn;
    /**
     * Shared vertical cursor for every draw helper, in pixels from the top of the canvas. It
     * starts at 30 and is never reset, so drawFactor lays out correctly only once per activity
     * instance.
     */
    int top=30;
    /**
     * Becomes true only through onActivityResult after a device is picked. While it is false, a
     * print click opens the device list instead of printing.
     */
    boolean isDeviceConnected=false;
    /**
     * The finished, trimmed invoice. onPrintClick prints it and startPrint previews it.
     */
    Bitmap factorBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print_test);
        printActivity =new PrintActivity(this);

        // Both extras must be present: getSerializableExtra returns null for a missing key, so a
        // missing order fails on the next line.
        customer = (Customer) getIntent().getSerializableExtra("customer");
       order = (Order) getIntent().getSerializableExtra("order");
        orderDetails.addAll(order.getOrderDetails());





        printBtn = (FloatingActionButton) findViewById(R.id.floatbtnPrint);
        // The Bluetooth-search icon marks the unconnected state. onActivityResult swaps it for a
        // print icon once a device is connected.
        printBtn.setImageDrawable(new IconicsDrawable(PrintTestActivity.this).icon(GoogleMaterial.Icon.gmd_bluetooth_searching).sizeDp(24).color(Color.WHITE));
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());


        final DTOCompany theCompany = App.getSetInfo().getCompany();
        DTOLine theLine = App.getSetInfo().getMyLine();

        // When the user has a line assigned, the address and phones come from that line; otherwise
        // they come from the company. The logo and name always come from the company. These fields
        // are printed only inside the show block of drawFactor.
        if (theLine != null) {
            companyLogo = theCompany.getLogo();
            companyName = theCompany.Name;
            companyAddress = theLine.Address;
            cmpnyMobile = theLine.Tel2;
            cmpnyTel = theLine.Tel1;
        } else {
            companyLogo = theCompany.getLogo();
            companyName = theCompany.Name;
            companyAddress = theCompany.Address;
            cmpnyMobile = theCompany.Tel2;
            cmpnyTel = theCompany.Tel1;
        }



        // The whole invoice is drawn synchronously on the UI thread here, before the back button
        // is wired.
        startPrint();
back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The parameters gContext, type, continuous and index are not read. The layout depends only on
     * the fields and on the top cursor.
     */
    public Bitmap drawFactor(Context gContext, int type, boolean continuous, int index) {
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, paperheight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        //logo
        System.out.println("print1 : "+System.currentTimeMillis());
        // If the logo cannot be decoded, drawBitmap catches the failure and leaves top unchanged,
        // so the page simply starts with the company name.
        drawBitmap(canvas, companyLogo, LOGO_SIZE);


        //title of company
        drawDescription(canvas, new String[]{companyName}, SIZE_XL);

        // Two strings centred in the two halves of a 50 px band. With the right-to-left text, the
        // title sits on the right and the date on the left.
        drawDescription(canvas, new String[]{"تاريخ: "+ NewVisitActivity.getJustIranianDate()
                        , "فاكتور فروش "}
                , SIZE_XL);

        // A name longer than 19 characters gets the 80 px band, which can wrap text. The weights
        // 1:2 give the columns 192 px and 384 px, so the name column takes two thirds of the
        // width. Shorter names use the 50 px band, split into two halves of 288 px.
        if (customer.getMoname().length() > 19) {
            drawDescriptionRightAlign2ble(canvas, new String[]{"شماره فاكتور: "+ factorN
                    , "نام مشتری: "+ customer.getMoname()}, new double[]{1, 2}, SIZE_M);

        } else {
            drawDescriptionRightAlign(canvas, new String[]{"شماره فاكتور: "+ factorN
                    , "نام مشتری: "+ customer.getMoname()}, SIZE_M);

        }

        // One column the full width of an 80 px band, so a long address wraps through fullJustify.
        drawDescriptionRightAlign2ble(canvas, new String[]{"آدرس: "+ customer.getAddress()}, SIZE_M);
        // The balance passes through formatBalance, which prints the absolute amount followed by a
        // suffix that marks its sign.
        drawDescriptionRightAlign(canvas, new String[]{
                "تلفن : "+ customer.getTel1(), "مانده مشتری: "+ formatBalance(customer.getMan())}, SIZE_M);


       // Column weights sum to 5.6. On 576 px they truncate to 144, 92, 51, 236 and 51 px. Strings
       // are listed left to right on paper, so the row number ends up in the rightmost column, as
       // right-to-left reading needs.
       double[] w = new double[]{1.4, .9, .5, 2.3, .5};
        // The header row is 60 px high. Item rows are 100 px so that a long product name has room
        // to wrap.
        drawTable(canvas, new String[]{"جمع", "قيمت جز", "تعداد", "نام محصول ", "ردیف"}, w, 60);
        // mojodi is the invoice total, the sum of the line totals as a double. kol is the total
        // piece count over all rows.
        double mojodi = 0;
        int kol = 0;
        NumberFormat nf = NumberFormat.getInstance();
        for (int i = 0; i < orderDetails.size(); i++) {
            OrderDetail orderD = orderDetails.get(i);
            // One query per row. A product missing from the Kala table prints under its code, its
            // quantity counted in loose pieces only.
            Kala kala= SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(orderD.getProductID())).querySingle();
            if (kala == null) {
                kala = new Kala();
                kala.setNaKa("" + orderD.getProductID());
            }
            // The quantity in pieces: whole units times pieces per unit plus the loose pieces,
            // truncated.
            int tedadD = (int) (orderD.getUnitCount().doubleValue() * kala.getMohVah() + orderD.getDetailCount());

            // nf uses the device's default locale for digit grouping of prices.
            drawTable(canvas, new String[]{"" + nf.format(orderD.getTotalPrice()), "" + nf.format(orderD.getJozPrice()), ""+tedadD, kala.getNaKa(), "" + (i + 1)}, w, 100);
            mojodi += orderD.getTotalPrice();
            kol += tedadD;
        }


        // The weights 1.4, 1.395 and 2.805 also sum to 5.6. The first column therefore has the
        // same 144 px as the item total column, and the total sits directly under it. The other
        // two widths add up to the remaining four item columns. The row is 120 px tall so the
        // amount in words can wrap.
        drawTable(canvas, new String[]{nf.format(mojodi) + "ريال", "تعداد کل: " + kol, "جمع کل به حروف : " + PersianNumberToWord.onWork(new BigDecimal(mojodi), "ريال")}, new double[]{1.4, 1.395, 2.805}, 120);
        // The payable balance is the customer's previous balance plus this invoice's total,
        // labelled in the right half.
        drawDescriptionRightAlign2ble(canvas, new String[]{formatBalance(customer.getMan() + mojodi), "مانده کل قابل پرداخت: "}, SIZE_M);
        // Weights 1:0.4 give about 411 px to the amount in words and 164 px to its label on the
        // right.
        drawDescriptionRightAlign2ble(canvas, new String[]{PersianNumberToWord.onWork(new BigDecimal(customer.getMan()+ mojodi), "ريال"), "به حروف: "},new double[]{1,0.4}, SIZE_M);


        // Blank 50 px bands and the signature row leave room for a handwritten signature before
        // the closing rule.
        drawDescription(canvas,new String[]{" "},SIZE_M);

        drawDescriptionRightAlign(canvas,new String[]{"امضا : "," "},SIZE_M);

        drawDescription(canvas,new String[]{" "},SIZE_M);

        drawDescription(canvas,new String[]{" "},SIZE_M);



        // The payment, seller and visitor block is drawn only when show is true. With it false,
        // the invoice goes straight from the signature space to the closing rule.
        boolean show = false;

        if (show) {
            drawLine(canvas);
            drawDescription(canvas, new String[]{" نحوه پرداخت "}, SIZE_XL);
            drawDescriptionRightAlign(canvas, new String[]{"الباقی:", " نقدی:                            ریال "}, SIZE_M);
            drawDescriptionRightAlign(canvas, new String[]{"شماره پیگیری:", " پوز :                              ریال "}, SIZE_M);
            drawDescriptionRightAlign(canvas, new String[]{"شعبه:", "چک: نام بانک:"}, SIZE_M);
            drawDescriptionRightAlign(canvas, new String[]{"مبلغ:", "شماره:"}, SIZE_M);
            drawLine(canvas);
            drawDescription(canvas, new String[]{"مشخصات فروشنده "}, SIZE_XL);
            drawDescriptionRightAlign2ble(canvas, new String[]{"آدرس: "+ App.getStringValue(companyAddress)}, SIZE_M);
            drawDescriptionRightAlign(canvas, new String[]{
                    "همراه : "+ App.getStringValue(cmpnyMobile),
                    "تلفن: "+ App.getStringValue(cmpnyTel)

            }, SIZE_M);
            String CarrierNum = "0";
            // The carrier number falls back to "0" when none is set.
            if (App.getSetInfo().get_carrierNum() != null) {
                CarrierNum = App.getSetInfo().get_carrierNum();
            }



            MyVisitor v = App.getSetInfo().getMyVisitor();
            if (v != null) {
                drawDescriptionRightAlign(canvas, new String[]{"نام ویزیتور :" + v.VisName, "کد ویزیتور:" + CarrierNum}, SIZE_M);
                String VisCell = "";
                if (v.VisCell != null) {
                    VisCell = v.VisCell;
                }
                drawDescriptionRightAlign(canvas, new String[]{"کد ماشین پخش :", "همراه ویزیتور: " + VisCell}, SIZE_M);
            } else {
                drawDescriptionRightAlign(canvas, new String[]{"کد ماشین پخش :", "کد ویزیتور: " + CarrierNum}, SIZE_M);
            }

            drawLine(canvas);


            drawDescription(canvas, new String[]{"09000000000", "        شرکت نمونه"}, SIZE_XL);
        }

        // Two underscore runs at size 14, centred in each half, form the closing rule. Being the
        // last non-black pixels on the page, they are what trimBitmap finds as the bottom of the
        // content.
        drawDescription(canvas,new String[]{"__________________________________________________","_________________________________________________________________"},14);


        System.out.println("print2 : "+System.currentTimeMillis());
         // The result is a new, shorter bitmap, and the 20000-row canvas is no longer referenced
         // here.
         bitmap = trimBitmap(bitmap);
        System.out.println("print3 : "+System.currentTimeMillis());


        return bitmap;

    }

    /**
     * Crops the page: the first pixel column and the first 20 rows are dropped, and everything
     * below the last drawn row plus a fixed margin is cut off.
     */
    public Bitmap trimBitmap(Bitmap bmp) {

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 1;
        int largeX = imgWidth;
        int smallY = 20;

        int largeY = 0;

        //find y of last row
        final int threshold = 20;
        final int offset = 2;
        // The scan starts at row 19999 and moves up 20 rows at a time, so it never lands on row 0.
        // A largeY of 0 therefore means no row with drawn content was found.
        for (int y = imgHeight - 1; y >= 0 && largeY == 0; y = y - threshold) {
            for (int x = 0; x < imgWidth; x = x + offset) {
                // The bitmap is RGB_565 and is never cleared, so untouched rows read back as
                // opaque black; any row drawn by fillLine or text is
                // non-black. The scan walks up from the bottom in steps of 20 rows, sampling every
                // second pixel, and stops at the first row holding anything but black.
                if (bmp.getPixel(x, y) != Color.BLACK) {
                    largeY = y;

                    break;
                }
            }
        }

        int newWidth = largeX - smallX;
        // The height runs from row 20 down to 120 rows past largeY, which also covers up to 19
        // rows drawn below the sampled row. Example: largeY 2000 gives 2000 - 20 + 120 = 2100
        // rows, copied from source rows 20 to 2119. The source must reach largeY + 120, so drawn
        // content has to end at least 120 rows above paperheight, or createBitmap throws.
        int newHeight = (largeY - smallY) + 20 + 20 + 80;
     Bitmap   res = Bitmap.createBitmap(bmp, smallX, smallY, newWidth, newHeight);
        final Canvas canvas = new Canvas(res);
        //blank out the top margin and the area below the last row
        fillLine(canvas, 0, smallY);
        // largeY - smallY is the row in the cropped bitmap that matches source row largeY. From
        // there down, 120 rows are painted white over the unused black.
        fillLine(canvas, largeY - smallY, 120);

        return res;
    }

    /**
     * Decodes the logo bytes and scales the image to SIZE px wide, keeping its aspect ratio. It is
     * centred in a white band with LINE_SIZE padding above and below. Example: a 400x100 logo
     * becomes 200x50 and is drawn at x = 288 - 100 = 188, and top moves down by 10 + 50 + 10 = 70.
     * Any exception, such as a null array or bytes that do not decode, is only printed, and top
     * stays as it was.
     */
    public void drawBitmap(Canvas canvas, byte[] image, int SIZE) {

        try {

        int EXTRA_SPACE=LINE_SIZE;


        Paint pathPaint;
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStrokeWidth(1);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(61, 61, 61));
        mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
        mPaint.setTextSize(SIZE_M);



            Bitmap b = BitmapFactory.decodeByteArray(image, 0, image.length);

        float ratio = (float) b.getHeight() / (float) b.getWidth();

        int H = (int) (SIZE * ratio);

        Bitmap bm = Bitmap.createScaledBitmap(b, SIZE, H, false);

        fillLine(canvas, top, EXTRA_SPACE * 2 + H);
        canvas.drawBitmap(bm, paperWidth / 2 - SIZE / 2, top+EXTRA_SPACE, pathPaint);

        top += EXTRA_SPACE * 2 + H;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/**
 * Draws a 1 px horizontal stroke across the full width at the current top without moving top. The
 * next band drawn at that top is whitened over the same row.
 */
public void drawLine(Canvas canvas) {
    Paint pathPaint;
    pathPaint = new Paint();
    pathPaint.setAntiAlias(true);
    pathPaint.setStyle(Paint.Style.STROKE);
    pathPaint.setColor(Color.BLACK);
    pathPaint.setStrokeWidth(1);
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(Color.rgb(61, 61, 61));
    mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
    mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
    mPaint.setTextSize(SIZE_M);

    canvas.drawRect(0, top, paperWidth, top, pathPaint);
}
    /**
     * Draws one table row rowH px high. Each cell gets paperWidth times its share of the weight
     * sum. A cell whose text fits is centred on one line; wider text is wrapped by fullJustify and
     * stacked around the row's middle. Stroked borders are drawn last, then top moves down by
     * rowH. strs and we must have at least as many weights as strings.
     */
    public void drawTable(Canvas canvas, String[] strs, double[] we, int rowH) {

        double w = 0;
        for (int i = 0; i < we.length; i++) {
            w += we[i];
        }
        Paint pathPaint;
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStrokeWidth(1);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(61, 61, 61));
        mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
        mPaint.setTextSize(SIZE_M);

        int useW = 0;
        int l_space = LINE_SPACE;
        fillLine(canvas, top, rowH);
        for (int i = 0; i < strs.length; i++) {
            int w2 = (int) (paperWidth * (we[i] / w));
            String sStrs = strs[i];
            Rect bounds = new Rect();
            mPaint.getTextBounds(sStrs, 0, sStrs.length(), bounds);
            // bounds.width() / w2 + 1 is only a fits-or-not test: 1 means the text is narrower
            // than the cell, and anything larger sends it to the wrapping branch.
            int line = bounds.width() / w2;
            line++;
            int lenT = sStrs.length() / line;

if ( line==1) {
    for (int j = 0; j < line; j++) {
        String actualTxt;
        if (j + 1 == line) {
            actualTxt = sStrs.substring(j * lenT, sStrs.length());
        } else {
            actualTxt = sStrs.substring(j * lenT, (j * lenT) + lenT);
        }

        mPaint.getTextBounds(actualTxt, 0, actualTxt.length(), bounds);

        float xTxt = +useW + w2 / 2 - (bounds.width() / 2);
        // The baseline is set LINE_SPACE / 2 = 10 px below the row's middle, so the text sits
        // roughly centred vertically.
        int yTxt = rowH / 2 + l_space / 2 + top;

        canvas.drawText(actualTxt, xTxt, yTxt, mPaint);

    }
}
else {
    // l_space is declared once per row and lowered by 19 on each wrapped cell, so the first
    // wrapped cell in a row has a 1 px gap between its lines.
    l_space=l_space-19;
    int j=0;
    List<String> fullTxt=fullJustify(sStrs,w2,mPaint);
    int lines=fullTxt.size();
    for (String actualTxt:fullTxt){
        mPaint.getTextBounds(actualTxt, 0, actualTxt.length(), bounds);
        float xTxt = +useW + w2/2 - (bounds.width() / 2);
        int yTxt;
        // The lines are centred on the row middle plus 10 px. With 3 lines and pitch p = height +
        // gap, baselines fall at -p, 0 and +p from there. With 2 lines, the extra half pitch
        // places them at -p/2 and +p/2.
        if (lines%2!=0) {
             yTxt = rowH / 2 + (bounds.height() + l_space) * (j - (lines / 2)) + top + 10;
        }else {
             yTxt = rowH / 2 + (bounds.height() + l_space) * (j - (lines / 2)) +((bounds.height() + l_space)/2) + top + 10;
        }
        canvas.drawText(actualTxt, xTxt, yTxt, mPaint);
        j++;
    }
}

            useW += w2;

        }

        // Borders start at x = 1 and use the same truncated widths as the text. The item table
        // therefore ends at x = 1 + 574 = 575, slightly short of the paper edge.
        int useW2 = 1;
        for (int i = 0; i < strs.length; i++) {
            int w2 = (int) (paperWidth * (we[i] / w));
            canvas.drawRect(useW2, top, useW2 + w2, top + rowH, pathPaint);
            useW2 += w2;

        }

        // Cell text that wraps beyond rowH is not clipped. It can spill into the next band until
        // that band's fillLine whitens it.
        top += rowH;

    }
    public List<String> fullJustify(String text, int myl,Paint mPaint){
      return   fullJustify( text, myl, mPaint,false);
    }
    /**
     * Greedy word wrap that counts characters, not pixels. The line capacity is the cell width
     * divided by the pixel width of "_", minus one, which assumes glyphs about as wide as an
     * underscore. Words are packed while their letters plus one space between each pair fit in
     * that capacity.
     */
    public List<String> fullJustify(String text, int myl,Paint mPaint,boolean sp) {



        // padding with extra spaces is switched off regardless of sp
        boolean justify = false;

        Rect bounds = new Rect();
        mPaint.getTextBounds("_", 0, "_".length(), bounds);

        // Splitting on single spaces turns double spaces into empty words. A string of only spaces
        // splits into an empty array, and the method returns an empty list.
        String[] words = text.split(" ");
        int maxWidth=(myl/bounds.width())-1;

        List<String> final_Res = new ArrayList<>();
        if (words == null || words.length == 0) {
            return final_Res;
        }
        int eachRowCount = 0;
        int startIndex = 0;
        List<String> temRes = new ArrayList<String>();
        for (int i = 0; i < words.length; i++) {
            eachRowCount += words[i].length();

            // Example with capacity 10 and text "ab cde fghij kl": adding "fghij" gives 10 letters
            // + 2 spaces = 12 > 10. So "ab cde" is emitted and "fghij" starts the next row, which
            // ends as "fghij kl".
            if (eachRowCount + (i - startIndex) > maxWidth) {
                // If the very first word already exceeds the capacity, the loop stops, and the
                // tail code below joins all words into one unwrapped line. A later oversized word
                // only gets a line of its own.
                if (i == 0) {
                    break;
                }
                int actualWordLenth = eachRowCount - words[i].length();

                int spaceCount = maxWidth - actualWordLenth;

                int averageSpace = 1;
                int extraSpace = 0;
                if (i - startIndex - 1 > 0) {
                    averageSpace = spaceCount / (i - startIndex - 1);
                    extraSpace = spaceCount % (i - startIndex - 1);
                }
                StringBuilder temp = new StringBuilder();
                for (int j = startIndex; j < i - 1; j++) {
                    temp.append(words[j]);
                    if (!justify) {
                        temp.append(" ");
                    } else {
                        for (int k = 0; k < averageSpace; k++) {
                            temp.append(" ");
                        }
                        if (justify && extraSpace > 0) {
                            temp.append(" ");
                            extraSpace--;
                        }
                    }
                }
                temp.append(words[i - 1]);
                if (justify) {
                    while (temp.length() < maxWidth) {
                        temp.append(" ");
                    }
                }

                temRes.add(temp.toString());
                startIndex = i;
                eachRowCount = words[i].length();
            }
        }

        // Whatever remains after the last break, from startIndex to the end, becomes the final
        // line.
        StringBuilder temp = new StringBuilder();
        for (int i = startIndex; i < words.length - 1; i++) {
            eachRowCount += words[i].length();
            temp.append(words[i] + " ");
        }

        temp.append(words[words.length - 1]);

        if (justify) {
            while (temp.length() < maxWidth) {
                temp.append(" ");
            }
        }
        temRes.add(temp.toString());

        return temRes;
    }
    /**
     * Paints a white rectangle across the full paper width from top to top + h. It covers the
     * black of the never-cleared RGB_565 bitmap, and the trim scan sees every band drawn this way
     * as content.
     */
    public void fillLine(Canvas canvas, float top, float h) {
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        Path mPath = new Path();
        final RectF mRectF = new RectF(0.0F, top, paperWidth, top + h);
        mPath.addRect(mRectF, Path.Direction.CCW);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath, mPaint);
    }


    /**
     * Divides a 50 px band into equal slots, one per string, and centres each string in its slot.
     * Example: two strings on 576 px get slots of 288 px, centred on x = 144 and 432. A null entry
     * is drawn as empty and is also replaced by "" in the caller's array.
     */
    public void drawDescription(Canvas canvas, String[] strs, int SIZE) {
        int rowHTxt = LINE_SIZE*5;

        Paint pathPaint;

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStrokeWidth(3);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(61, 61, 61));
        mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
        mPaint.setTextSize(SIZE);

        int w2 = paperWidth / (strs.length);
        float xTxt, yTxt;
        String sStrs;
        fillLine(canvas, top, rowHTxt);
        for (int i = 0; i < (strs.length); i++) {
            Rect bounds = new Rect();
            sStrs = strs[i];
            if (sStrs == null) {
                sStrs = "";
                strs[i] = "";
            }
            mPaint.getTextBounds(sStrs, 0, sStrs.length(), bounds);
            xTxt = ((w2 / 2) + (w2 * i)) - bounds.width() / 2;

            yTxt = (rowHTxt / 2) + bounds.height() / 2 + top;

            canvas.drawText(sStrs, xTxt, yTxt, mPaint);

        }
        top += rowHTxt;
    }
    /**
     * Like drawDescription, but each string ends 10 px before the right edge of its equal slot.
     * Example: two strings end at x = 278 and 566. In right-to-left reading, the later string is
     * read first.
     */
    public void drawDescriptionRightAlign(Canvas canvas, String[] strs, int SIZE) {
        final int EXTRA_SPACE=LINE_SIZE;
        int rowHTxt = LINE_SIZE*5;

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(61, 61, 61));
        mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
        mPaint.setTextSize(SIZE);

        int w2 = paperWidth / (strs.length);

        float xTxt, yTxt;

        String sStrs;

        fillLine(canvas, top, rowHTxt);

        for (int i = 0; i < (strs.length); i++) {
            Rect bounds = new Rect();
            sStrs = strs[i];
            if (sStrs == null) {
                sStrs = "";
                strs[i] = "";
            }
            mPaint.getTextBounds(sStrs, 0, sStrs.length(), bounds);
            // If a string is wider than its slot, xTxt goes below the slot's left edge and the
            // text runs into the slot to its left.
            xTxt = (w2 * (i + 1)) - bounds.width() - EXTRA_SPACE;

            yTxt = (rowHTxt / 2) + bounds.height() / 2 + top;

            canvas.drawText(sStrs, xTxt, yTxt, mPaint);

        }

        top += rowHTxt;
    }
    public void drawDescriptionRightAlign2ble(Canvas canvas, String[] strs, int SIZE) {
        drawDescriptionRightAlign2ble( canvas,   strs, null, SIZE);
    }
    /**
     * Draws an 80 px band with weighted columns, right-aligning each text 10 px before its
     * column's right edge. When no weights are given, every column gets weight 1. Text wider than
     * its column is wrapped with fullJustify.
     */
    public void drawDescriptionRightAlign2ble(Canvas canvas, String[] strs,double[] we, int SIZE){
        int rowHTxt=80;
        int EXTRA_SPACE=LINE_SIZE;
        double w=0;
        if (we==null){
            we=new double[strs.length];
            Arrays.fill(we,1);
        }
        for ( int i=0;i<we.length;i++){
            w=w+we[i];
        }
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.rgb(61, 61, 61));
            mPaint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
            mPaint.setTypeface(FontManager.instance(R.string.Iransans).getTypeface()); //apply custom font
            mPaint.setTextSize(SIZE);


            fillLine(canvas, top, rowHTxt);
            int useW=0;
            int l_space =LINE_SPACE;
            for (int i = 0; i < strs.length; i++) {
                int w2 = (int) (paperWidth * (we[i] / w));
                String sStrs = strs[i];
                if (sStrs==null){
                    sStrs="";
                    strs[i]="";
                }
                Rect bounds = new Rect();
                mPaint.getTextBounds(sStrs, 0, sStrs.length(), bounds);
                int line=bounds.width()/w2;
                line++;
                int lenT=sStrs.length()/line;

                if ( line==1) {
                    for (int j = 0; j < line; j++) {
                        String actualTxt;
                        if (j + 1 == line) {
                            actualTxt = sStrs.substring(j * lenT, sStrs.length());
                        } else {
                            actualTxt = sStrs.substring(j * lenT, (j * lenT) + lenT);
                        }

                        mPaint.getTextBounds(actualTxt, 0, actualTxt.length(), bounds);

                        float xTxt =+useW+w2 - bounds.width()-EXTRA_SPACE;
                        // For a single line with text height 14, the baseline is 40 - 17 + 17 + 10
                        // = 50 px below top.
                        int yTxt = rowHTxt / 2-( (bounds.height() + l_space)/2)  + (bounds.height() + l_space) * (j + 1)/2 + l_space/2 + top;


                        canvas.drawText(actualTxt, xTxt, yTxt, mPaint);

                    }
                }
                else {
                    int j=0;
                    List<String> fullTxt=fullJustify(sStrs,w2,mPaint,true);
                    int lines=fullTxt.size();
                    for (String actualTxt:fullTxt){
                        mPaint.getTextBounds(actualTxt, 0, actualTxt.length(), bounds);
                        float xTxt = +useW + w2 - bounds.width() - EXTRA_SPACE;
                        // Wrapped lines are (height + 20) / 2 px apart. Example: height 14 and 2
                        // lines give 34 * 2 / 3 = 22, so the baselines fall at 40 - 22 + 17 + 10 =
                        // 45 and 40 - 22 + 34 + 10 = 62 px below top.
                        int yTxt = (rowHTxt / 2-( (bounds.height() + l_space)*lines/3) ) + (bounds.height() + l_space) * (j + 1)/2 + (l_space/2) + top ;

                        canvas.drawText(actualTxt, xTxt, yTxt, mPaint);
                        j++;
                    }
                }

                useW += w2;

            }
        top += rowHTxt;

    }


/**
 * The first click only opens device selection, and the invoice number goes up at that point;
 * printing starts on a later click, after onActivityResult has connected. The invoice already on
 * screen keeps the number it was drawn with.
 */
public void onPrintClick (View v){


        // factorBitmap is set in onCreate, so this guard only blocks clicks made before the invoice
        // is drawn.
        if (factorBitmap==null){
            Toast.makeText(this, "لطفا تا بارگذاری تصویر فاکتور صبر کنید.", Toast.LENGTH_SHORT).show();

            return;
        }
        else {
            factorBitmap.prepareToDraw();
        }

        printActivity.create();
        if (!isDeviceConnected) {
            Intent serverIntent = new Intent(this, DeviceListActivity.class);
            factorN++;
            startActivityForResult(serverIntent, 2);
        } else {

            final ProgressDialog progressDialog = ProgressDialog.show(PrintTestActivity.this, "چاپ فاکتور", "لطفا تا زمانی که چراغ ERROR در دستگاه روشن است صبر کنید ...", true, false);
            // Runs on AsyncTask.SERIAL_EXECUTOR, so print jobs from repeated clicks run one after
            // another. The dialog cannot be cancelled and is dismissed in onPostExecute.
            final AsyncTask<Void, Void, Void> printTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // The loop runs PrintCount times, with a default of 1. Example: PrintCount 2
                    // starts i at 1 and prints at i = 1 and i = 0; a value of 0 or less prints
                    // nothing.
                    int i = App.sp.getInt("PrintCount", 1) - 1;
                    while (i >= 0) {
                        i--;

                        // print in slices of at most 2000 rows
                        int x = (factorBitmap.getHeight() / 2000) + 1;
                        int top1 = 0;
                        for (int j = 0; j < x; j++) {
                            int each = 2000;
                            if (j + 1 == x) {
                                each = factorBitmap.getHeight() - (2000 * j);
                            }

                            Bitmap smallBitmap = Bitmap.createBitmap(factorBitmap, 0, top1, factorBitmap.getWidth(), each - 1);
                            top1 += each;
                            Log.d("PRINT", "Preparing Print");
                            smallBitmap.prepareToDraw();
                            Log.d("PRINT", "Starting Print");
                            printActivity.pirntBMPImage(smallBitmap);
                            Log.d("PRINT", "Print Done.");
                        }

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    progressDialog.dismiss();
                }
            };
            printTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes back from DeviceListActivity. The returned intent is passed to
        // connectDevice, whose result decides whether later clicks print. A successful pick does
        // not print by itself.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                //اتصال به دستگاه پرینتر
                isDeviceConnected =printActivity.connectDevice(data, false);
                getResources().getDrawable(R.drawable.printer);
                printBtn.setImageDrawable(new IconicsDrawable(PrintTestActivity.this).icon(GoogleMaterial.Icon.gmd_print).sizeDp(24).color(Color.WHITE));
            }

        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                printActivity.create();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The print service is stopped only if one was created.
        if (printActivity.mPrintService != null) printActivity.mPrintService.stop();

    }

    /**
     * Formats the absolute amount with no fractional digits, grouped in the default locale, and
     * appends one suffix for negative amounts and another for positive ones. Zero prints as "0".
     * NaN matches none of the three cases and returns "". Example: -1500000 gives "1,500,000" plus
     * the negative suffix, in a locale that groups with commas.
     */
    public String formatBalance(double balance) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        numberFormat.setCurrency(currency);
        String ans = "";

        if (balance < 0) {
            ans = numberFormat.format(Math.abs(balance)) + " بس ";
        }
        if (balance > 0) {
            ans = numberFormat.format(Math.abs(balance)) + " بد ";
        }
        if (balance == 0) {
            ans = String.valueOf(0);
        }

        return ans;
    }

/**
 * Draws the invoice, keeps it in factorBitmap for printing, and fills imageLayout with one
 * full-width ImageView per slice. It slices the same way as the print task, so the preview shows
 * the same rows that are sent to the printer.
 */
public void startPrint(){
    Bitmap bitmap = drawFactor(this, 4, true, 0);
    imageLayout = findViewById(R.id.imageLayout);
    factorBitmap=bitmap;
    {
        int x = (factorBitmap.getHeight() / 2000) + 1;
        int top1 = 0;
        for (int j = 0; j < x; j++) {
            int each = 2000;
            if (j + 1 == x) {
                each = factorBitmap.getHeight() - (2000 * j);
            }

            Bitmap smallBitmap = Bitmap.createBitmap(factorBitmap, 0, top1, factorBitmap.getWidth(), each - 1);
            top1 += each;

            ImageView image=new ImageView(PrintTestActivity.this);

            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

            image.setImageBitmap(smallBitmap);

            imageLayout.addView(image);

        }



    }
}

}

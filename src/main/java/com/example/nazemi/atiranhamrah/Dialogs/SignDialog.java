package com.example.nazemi.atiranhamrah.Dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app dialog with a white pad under its text on which the customer signs with a finger.
 * saveAndGetPath stores the drawing as a PNG in the signs folder and closes the dialog.
 */
public class SignDialog extends MyAppDialog {

    private SignPad signPad;

    public SignDialog(Context context) {
        super(context);
        setMyTitle("امضای مشتری");
        setText("لطفا در کادر زیر امضا کنید");

        // The pad goes right under the dialog text, in the same container.
        View text = findViewById(R.id.dialogText);
        ViewGroup parent = (ViewGroup) text.getParent();
        signPad = new SignPad(context);
        // 200 dp in pixels, e.g. density 2.0 gives a 400 px tall pad.
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        parent.addView(signPad, parent.indexOfChild(text) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Saves the signature under the external storage's signs folder and dismisses the dialog.
     * Returns the absolute path of the PNG, or null when nothing was drawn or the file could not
     * be written.
     */
    public String saveAndGetPath() {
        String path = null;
        // createBitmap rejects a zero size, so a pad that has not been laid out yet yields null
        // instead of throwing.
        if (signPad.isSigned() && signPad.getWidth() > 0 && signPad.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(signPad.getWidth(), signPad.getHeight(), Bitmap.Config.ARGB_8888);
            // View.draw paints the white background too, so the PNG is white, not transparent,
            // behind the strokes.
            signPad.draw(new Canvas(bitmap));
            File folder = new File(Environment.getExternalStorageDirectory(), App.getSignsFolder());
            folder.mkdirs();
            // The millisecond time stamp gives each save its own file name.
            File file = new File(folder, "sign_" + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // The stream is closed even when compress throws.
                    out.close();
                }
                // The path is set only after the close succeeded. An IOException leaves it null.
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The dialog is dismissed in every case, including when null is returned.
        dismiss();
        return path;
    }

    /**
     * Records the finger's strokes in one Path and draws it in black on white.
     */
    private static class SignPad extends View {
        private Path path = new Path();
        private Paint paint = new Paint();
        /**
         * A bare tap also counts as signed: ACTION_UP adds a zero-length line.
         */
        private boolean signed = false;

        private SignPad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The stroke is 4 dp wide, e.g. 8 px at density 2.0.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        private boolean isSigned() {
            return signed;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // keep the dialog's parent from taking the stroke as a scroll
                    getParent().requestDisallowInterceptTouchEvent(true);
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(x, y);
                    signed = true;
                    break;
                default:
                    // Other actions, such as cancel, are not consumed and do not redraw.
                    return false;
            }
            invalidate();
            return true;
        }
    }
}

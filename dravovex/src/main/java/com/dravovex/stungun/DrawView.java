/*
 * Renders animated lightning bolts on a custom View: while a finger is down, eight jagged bolts
 * run from screen-edge points to the touch position, and four optional bolts trace the screen
 * border. A UI-thread Handler invalidates the view every 30 ms, so onDraw runs repeatedly and each
 * Lightning.draw rebuilds its path from fresh random nodes every frame. The touch listener updates
 * the shared touch point and the touching flag, and it starts or stops looping sound and
 * vibration. updateSettings loads the colour and border preferences and pushes them into the
 * shared Paint objects. All bolts share the outer paints, the corners array and the nodeCount
 * field, and onDraw draws them one after another.
 */
package com.dravovex.stungun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import com.astuezone.stungun.R;

public class DrawView extends View{

    /**
     * Gates most of the diagnostic logging, though several Log calls below ignore it.
     */
    private boolean LOG = true;
    private String TAG = DrawView.class.getSimpleName();

    private boolean  touching;

    private Activity context;

    private Vibrator vibrator;
    /**
     * Two white core-stroke paints; draw picks one at random for each bolt's centre line.
     */
    private Paint[] paint = new Paint[2];
    private Paint redPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint glowPaint1 = new Paint();
    private Point touchPoint = new Point();
    /**
     * Slots 0–3 hold the fixed screen corners, and refreshCorners moves slots 4–7 in place to
     * random edge points. Bolts keep references to these Point objects, so moving a point moves
     * the start of the bolts that hold it.
     */
    private Point corners[] = new Point[8];

    private int streamId;
    private Handler refreshHandler;

    public boolean vibration;
    public boolean sound;
    public boolean bordersEffect;

    public String color;
    /**
     * Current theme glow colour, set by updatePaints and restored by draw whenever its random pick
     * chooses no tint.
     */
    private int glowColor = 0x77A6E3FF;

    private final int SCREEN_REFRESH_TIME = 30;
    /**
     * Shared by every Lightning. It sizes each instance's node arrays when the instance is
     * created: 40 for the first and 20 afterwards, because the constructor resets it. Each refresh
     * rewrites it to the number of distinct nodes, so its value only belongs to one bolt between
     * that bolt's refresh and the end of its draw.
     */
    private int nodeCount = 40;

    private Lightning lightnings[] = new Lightning[corners.length];
    private Lightning borderLightnings[] = new Lightning[4];
    public SoundPool soundPool;
    public int touchSound;


    public DrawView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

        init(mContext);
    }

    public DrawView(Context mContext) {
        super(mContext);

        init(mContext);
    }

    /**
     * Vibration pattern: start at once, buzz for 10 ms, then pause for 100 ms. Passing repeat
     * index 1 to vibrate loops the buzz–pause pair until cancel is called.
     */
    final long pattern[] = {0, 10, 100};

    /**
     * The context must be an Activity, because it is cast and used for runOnUiThread. Corners must
     * exist before initLightnings, which captures references to them. initPaints also fetches the
     * vibrator.
     */
    public void init(Context mContext){
        context = (Activity) mContext;

        initCorners();
        initPaints();
        initLightnings();

        // Creating the Handler inside runOnUiThread binds it to the main looper. When init already
        // runs on the UI thread, the runnable executes at once, so refreshHandler is set before
        // init returns. The loop runs whether or not the screen is touched, which keeps the border
        // bolts animating.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler h = refreshHandler = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //animation updates
                        invalidate();
                        // Reposting itself gives a redraw about every 30 ms until onDestroy
                        // removes the callbacks.
                        h.postDelayed(this, SCREEN_REFRESH_TIME);
                    }
                }, SCREEN_REFRESH_TIME);
            }
        });
        // The pool plays one stream at a time; the sample id returned by load is what play needs
        // on touch.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        touchSound = soundPool.load(mContext, R.raw.fallout, 1);
    }

    /**
     * Stops the redraw loop and frees the sound pool. It relies on refreshHandler, which is only
     * set once the UI-thread runnable has run.
     */
    public void onDestroy(){
        refreshHandler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    public void stopVibrate(){
        vibrator.cancel();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Each frame re-aims all eight bolts at the current touch point. Bolts 4–7 start from edge
        // points that their own refresh re-randomises before computing nodes.
        if(touching) {
            for (int i = 0; i < corners.length; i++) {
                lightnings[i].setEdges(corners[i], touchPoint);
                lightnings[i].draw(canvas);
            }
        }

        // Border bolts are drawn even without a touch, between fixed corner endpoints.
        if(bordersEffect) {
            for (int i = 0; i < 4; i++) {
                borderLightnings[i].draw(canvas);
            }
        }
    }

    /**
     * This view does not register the listener; its owner must attach it. Returning true consumes
     * every event, so MOVE and UP keep arriving.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (LOG) Log.e(TAG, "onTouch - " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    // The sound loops (-1) and the vibration repeats until the matching UP or
                    // CANCEL stops them; streamId is kept for that stop call.
                    if(vibration) vibrator.vibrate(pattern, 1);
                    if(sound) streamId = soundPool.play(touchSound, 1, 1, 0, -1, 1);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    invalidate();
                    break;
                // UP and CANCEL both end the effect, so an interrupted gesture also stops sound
                // and vibration.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    if(vibration) vibrator.cancel();

                    if(sound){
                        if (LOG) Log.e(TAG, "stop, streamId - " + streamId);
                        soundPool.stop(streamId);
                    }

                    invalidate();
                    break;
            }
            return true;
        }
    };

    private void initCorners(){
        if(LOG) Log.e(TAG, "initCorners");

        // The bottom corners sit one status-bar height above Config.screenHeight. Config's width
        // and height are read here once, so they must already be set when the view is built.
        int statusBarHeight = getStatusBarHeight();

        // Both halves get the same four corners; slots 4–7 only get their edge positions from
        // refreshCorners, which runs before every bolt draws.
        for(int i = 0; i<2; i++) {
            corners[0 + i * 4] = new Point(-1, -1);
            corners[1 + i * 4] = new Point(Config.screenWidth, 0);
            corners[2 + i * 4] = new Point(Config.screenWidth + 1, Config.screenHeight - statusBarHeight);
            corners[3 + i * 4] = new Point(0, Config.screenHeight - statusBarHeight);
        }
    }

    public int getStatusBarHeight() {
        if(LOG) Log.e(TAG, "getStatusBarHeight");
        int result = 0;

        // Looks up the platform's status_bar_height dimension by name; the result stays 0 when no
        // such id is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        if(LOG) Log.e(TAG, "statusBarHeight - " + result);
        return result;
    }

    private void initPaints(){
        if(LOG) Log.e(TAG, "initPaints");

        for(int i = 0; i<2; i++) {
            paint[i] = new Paint();
            paint[i].setColor(Color.WHITE);
            paint[i].setStyle(Paint.Style.STROKE);
        }
        // draw overwrites this width on every frame.
        paint[1].setStrokeWidth(3);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        redPaint.setColor(Color.RED);

        dotPaint.setStrokeWidth(10);
        dotPaint.setColor(Color.RED);

        // Outer glow: a wide, blurred, rounded stroke. glowPaint1 below is the narrower inner
        // glow. draw resets both widths and colours per frame.
        glowPaint.setColor(0x77A6E3FF);
        glowPaint.setStrokeWidth(30);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setPathEffect(new CornerPathEffect(25));
        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        glowPaint1.setColor(0x77A6E3FF);
        glowPaint1.setStrokeWidth(10);
        glowPaint1.setDither(true);
        glowPaint1.setStyle(Paint.Style.STROKE);
        glowPaint1.setStrokeJoin(Paint.Join.ROUND);
        glowPaint1.setStrokeCap(Paint.Cap.ROUND);
        glowPaint1.setPathEffect(new CornerPathEffect(25));
        glowPaint1.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
    }

    public void updateSettings(boolean vibration, boolean sound){
        Log.e(TAG, "updateSettings");

        // Colour defaults to blue and the border effect to off when the preferences hold no value.
        // updatePaints reads color, so it is called only after color is loaded.
        SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
        color = settings.getString(context.getString(R.string.preference_color), "blue");
        bordersEffect = settings.getBoolean(context.getString(R.string.preference_borders_effect), false);

        this.vibration = vibration;
        this.sound = sound;

        updatePaints();
    }

    /**
     * Core strokes are always white; only the glow follows the colour name. An unrecognised name
     * keeps the blue default. color must be non-null before this runs, which updateSettings
     * ensures.
     */
    public void updatePaints(){
        if(LOG) Log.e(TAG, "updatePaints");

        int mColor = Color.WHITE;
        int mGlowColor = 0x77A6E3FF;

        Log.e(TAG, "color - " + color);

        if(color.equals("red")){
            mGlowColor = 0x77FF6F6F;
        } else if(color.equals("green")){
            mGlowColor = 0x77ACFFA6;
        } else if(color.equals("blue")){
            mGlowColor = 0x77A6E3FF;
        } else if(color.equals("orange")){
            mGlowColor = 0x77FF9025;
        }
        paint[0].setColor(mColor);
        paint[1].setColor(mColor);
        glowPaint.setColor(mGlowColor);
        glowPaint1.setColor(mGlowColor);
        // Stored so draw can restore the theme glow after a random tint.
        glowColor = mGlowColor;
    }

    private void initLightnings(){
        if(LOG) Log.e(TAG, "initLightnings");

        for (int i = 0; i < corners.length; i++) {
            // Touch bolts start with a placeholder end point; onDraw calls setEdges with the real
            // touch point before every draw.
            lightnings[i] = new Lightning(corners[i], new Point(100, 100));
        }

        // lightnings running along the four screen edges
        borderLightnings[0] = new Lightning(corners[0], corners[1]);
        borderLightnings[1] = new Lightning(corners[1], corners[2]);
        borderLightnings[2] = new Lightning(corners[2], corners[3]);
        borderLightnings[3] = new Lightning(corners[3], corners[0]);
        // Flipping bendingSide on the bottom and left bolts makes all four bolts bulge into the
        // screen. The bottom bolt runs from x = W+1 to 0 at a constant y, so alpha is π/2, and the
        // negative sign moves its nodes upward. The top and right bolts already bend inward with
        // the positive sign.
        borderLightnings[2].bendingSide = false;
        borderLightnings[3].bendingSide = false;

        // The centre shift limit is assigned here, after construction, which caps border bolts at
        // 100 pixels from their edge line instead of 300.
        for (Lightning l : borderLightnings) {
            l.isBorder = true;
            l.shiftMaxCenter = l.BORDER_SHIFT_MAX_CENTER;
        }
    }

    /**
     * One bolt between two end points. Each draw rebuilds it: random node positions along the
     * straight line between the ends, then each node is pushed along the line's perpendicular by a
     * random walk that starts and ends at zero.
     */
    private class Lightning {
        private final int INITIAL_NODE_COUNT = 20;
        private final int INITIAL_SHIFT_MAX_EDGES = 20;
        private final int INITIAL_SHIFT_MAX_CENTER = 300;

        private final int BORDER_SHIFT_MAX_EDGES = 20;
        private final int BORDER_SHIFT_MAX_CENTER = 100;

        int shiftMaxEdges;
        int shiftMaxCenter;

        private final int SHIFT_MIN = 0;

        private final double ANGLE = Math.PI / 4;
        private final double DIST_FROM_EDGES_COEF = 0;

        /**
         * Array length comes from the shared nodeCount at construction. After dedup, nodeCount
         * never exceeds 20, so the nodes fit.
         */
        Point nodes[] = new Point[nodeCount];
        Point shiftedNodes[] = new Point[nodeCount];
        Point lightningEdges[] = new Point[2];
        Path path = new Path();

        boolean bendingSide = true;
        boolean isBorder = false;

        private Lightning(Point point1, Point point2) {
            if(LOG) Log.e(TAG, "Lightning");
            if (point1.x == point2.x) if (LOG) Log.e(TAG, "Points should not has equal x");

            lightningEdges[0] = point1;
            lightningEdges[1] = point2;
            // Writes the outer shared field, which is why later instances get 20-slot arrays.
            nodeCount = INITIAL_NODE_COUNT;

            if(isBorder){
                shiftMaxEdges = BORDER_SHIFT_MAX_EDGES;
                shiftMaxCenter = BORDER_SHIFT_MAX_CENTER;
            } else {
                shiftMaxEdges = INITIAL_SHIFT_MAX_EDGES;
                shiftMaxCenter = INITIAL_SHIFT_MAX_CENTER;
            }
        }

        public void draw(Canvas canvas) {
            // refresh fills shiftedNodes and sets nodeCount, so it must run before the path loop.
            refresh();
            path.moveTo(shiftedNodes[0].x, shiftedNodes[0].y);
            for (int i = 0; i < nodeCount; i++) {
                path.lineTo(shiftedNodes[i].x, shiftedNodes[i].y);
            }

            // 0–6: values 1–4 pick a tint and the rest keep the chosen colour. 3 gives the thinnest
            // stroke, 5 a medium one, others the widest.
            int number = new Random().nextInt(7);

            if(number == 1){
                glowPaint.setColor(0x77C6ECFE);
                glowPaint1.setColor(0x77C6ECFE);
            } else if(number == 2){
                glowPaint.setColor(0x77F8F8EF);
                glowPaint1.setColor(0x77F8F8EF);
            } else if(number == 3){
                glowPaint.setColor(0x77FF9733);
                glowPaint1.setColor(0x77FF9733);
            } else if(number == 4){
                glowPaint.setColor(0x77E3F4FB);
                glowPaint1.setColor(0x77E3F4FB);
            } else {
                glowPaint.setColor(glowColor);
                glowPaint1.setColor(glowColor);
            }

            if(number == 3){
                glowPaint.setStrokeWidth(4);
                glowPaint1.setStrokeWidth(2);
                paint[0].setStrokeWidth(1);
                paint[1].setStrokeWidth(1);
            } else if(number == 5){
                glowPaint.setStrokeWidth(6);
                glowPaint1.setStrokeWidth(3);
                paint[0].setStrokeWidth(1.5f);
                paint[1].setStrokeWidth(1.5f);
            } else {
                glowPaint.setStrokeWidth(9);
                glowPaint1.setStrokeWidth(4);
                paint[0].setStrokeWidth(2);
                paint[1].setStrokeWidth(2);
            }

            // Three passes from widest to narrowest: the outer blurred glow, the inner blurred
            // glow, then a white core from paint[0] or paint[1].
            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, glowPaint1);
            canvas.drawPath(path, paint[(int) (Math.random() * 2)]);
            // rewind empties the path for the next frame.
            path.rewind();
        }

        public void setEdges(Point p1, Point p2) {
            // Stores references, not copies, so later in-place changes to touchPoint or
            // corners[4..7] move the bolt.
            lightningEdges[0] = p1;
            lightningEdges[1] = p2;
        }

        private void refresh() {
            // Resets the shared count before generating, because the previous bolt's dedup may
            // have lowered it.
            nodeCount = INITIAL_NODE_COUNT;
            // Runs for every bolt, borders included, so corners 4–7 move several times per frame.
            // For bolts 4–7 this re-randomises their own start point just before use.
            refreshCorners();
            // Nearly vertical segments are interpolated along y, because the x-based formula
            // divides by the x difference. Edges that share y stay on the x path, since the y-based
            // formula divides by the y difference.
            if (Math.abs(lightningEdges[0].x - lightningEdges[1].x) < 5 && lightningEdges[0].y != lightningEdges[1].y) {
                ArrayList<Integer> yy = createRandomYs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromY(yy, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            } else {
                ArrayList<Integer> xx = createRandomXs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromX(xx, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            }
        }

        /**
         * The HashSet drops repeats but loses order, so callers sort afterwards. Over a short span
         * many of the 20 samples collide, which shrinks nodeCount.
         */
        private ArrayList<Integer> removeDuplicates(ArrayList<Integer> duplicateList){
            ArrayList<Integer> correctedList = new ArrayList<>();
            Set<Integer> uniqueValues = new HashSet<>();

            uniqueValues.clear();
            uniqueValues.addAll(duplicateList);
            correctedList.addAll(uniqueValues);

            return correctedList;
        }

        /**
         * The result is sorted, distinct and always contains min and max, plus up to nodeCount−2
         * random values in [min, max). With DIST_FROM_EDGES_COEF at 0 the formula reduces to min +
         * random·dist. Example: ends at x 100 and 300 give 18 random ints in 100–299 plus 100 and
         * 300, so at most 20 values.
         */
        private ArrayList<Integer> createRandomXs(Point edge1, Point edge2) {
            int dist = Math.abs(edge1.x - edge2.x);
            ArrayList<Integer> xx = new ArrayList<>();

            xx.add(Math.min(edge1.x, edge2.x));
            for (int i = 1; i < nodeCount - 1; i++) {
                xx.add((int) (xx.get(0) + dist * DIST_FROM_EDGES_COEF +
                        Math.random() * dist * (1 - DIST_FROM_EDGES_COEF)));
            }
            xx.add(Math.max(edge1.x, edge2.x));

            xx = removeDuplicates(xx);

            Collections.sort(xx);
            // The reduced count governs every later loop for this bolt.
            nodeCount = xx.size();

            return xx;
        }

        /**
         * Same as createRandomXs but along y; refresh uses it for near-vertical bolts.
         */
        private ArrayList<Integer> createRandomYs(Point edge1, Point edge2) {
            int dist = Math.abs(edge1.y - edge2.y);
            ArrayList<Integer> yy = new ArrayList<>();

            yy.add(Math.min(edge1.y, edge2.y));
            for (int i = 1; i < nodeCount - 1; i++) {
                yy.add((int) (yy.get(0) + dist * DIST_FROM_EDGES_COEF +
                        Math.random() * dist * (1 - DIST_FROM_EDGES_COEF)));
            }
            yy.add(Math.max(edge1.y, edge2.y));

            yy = removeDuplicates(yy);

            Collections.sort(yy);
            nodeCount = yy.size();

            return yy;
        }

        /**
         * Integer linear interpolation on the line through the edges; nodes run from smaller to
         * larger x whatever the edge order. Example: edges (100,50) and (300,150) at x = 200 give
         * 100·100/200 + 50 = 100.
         */
        private void setNodesCoordinatesFromX(ArrayList<Integer> xx, Point edge1, Point edge2) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].x = xx.get(i);
                nodes[i].y = (nodes[i].x - edge1.x) * (edge2.y - edge1.y) /
                        (edge2.x - edge1.x) + edge1.y;
            }
        }

        /**
         * Mirror of the x version. The divisor is nonzero because refresh only takes this path
         * when the y values differ.
         */
        private void setNodesCoordinatesFromY(ArrayList<Integer> yy, Point edge1, Point edge2) {
            for (int i = 0; i < nodeCount; i++) {
                nodes[i] = new Point();
                nodes[i].y = yy.get(i);
                nodes[i].x = (nodes[i].y - edge1.y) * (edge2.x - edge1.x) /
                        (edge2.y - edge1.y) + edge1.x;
                Log.e(TAG, "nodes - [" + nodes[i].x + ", " + nodes[i].y + "]");
            }
        }

        private void setShiftedNodesCoordinates(Point edge1, Point edge2) {
            // alpha is the direction perpendicular to the bolt. A horizontal bolt gives atan(0) +
            // π/2 = π/2. A vertical bolt divides by zero in double arithmetic, giving ±Infinity,
            // so alpha becomes π or 0 and takes the x-only branch.
            double alpha = Math.atan((double)(edge2.y - edge1.y) / (edge2.x - edge1.x)) + Math.PI / 2;
            double shiftCurrent = 0;
            double shiftPrevious = 0;

            for (int i = 0; i < nodeCount; i++) {
                boolean isCenter;

                // Both ends get zero shift, so the bolt stays attached to its end points.
                if (i == 0) {
                    shiftCurrent = SHIFT_MIN;
                } else if (i == nodeCount - 1) {
                    shiftCurrent = SHIFT_MIN;
                } else if (i > nodeCount / 4 && i < nodeCount * 3 / 4) {
                    isCenter = true;
                    shiftCurrent = shiftCurrent(shiftPrevious,
                            dist(nodes[i], nodes[i-1]), isCenter);
                } else {
                    isCenter = false;
                    shiftCurrent = shiftCurrent(shiftPrevious,
                            dist(nodes[i], nodes[i-1]), isCenter);
                }
                shiftedNodes[i] = new Point();
                // Axis-aligned bolts shift along one coordinate only. Shifts are never negative,
                // so bendingSide alone picks which side of the line the bolt bulges to.
                if (alpha == Math.PI / 2) {
                    shiftedNodes[i].x = nodes[i].x;
                    shiftedNodes[i].y = (int) (nodes[i].y + (bendingSide ? 1 : -1) * shiftCurrent);
                } else if (alpha % Math.PI == 0) {
                    shiftedNodes[i].x = (int) (nodes[i].x + (bendingSide ? 1 : -1) * shiftCurrent);
                    shiftedNodes[i].y = nodes[i].y;
                } else {
                    shiftedNodes[i].x = nodes[i].x + (bendingSide ? 1 : -1) *
                            (int) (Math.cos(alpha) * shiftCurrent);
                    shiftedNodes[i].y = nodes[i].y + (bendingSide ? 1 : -1) *
                            (int) (Math.sin(alpha) * shiftCurrent);
                }
                shiftPrevious = shiftCurrent;
            }
        }

        /**
         * One step of the random walk. The new shift is drawn uniformly between previous −
         * distance and previous + distance (tan(π/4) is 1), bounded below by 0 and above by the
         * zone's limit. Example: previous 10, step 8, centre limit 300 gives [2, 18]. Previous 10,
         * step 25, edge limit 20 gives [0, 20].
         */
        private double shiftCurrent(double shiftPrev,
                                    double distX,
                                    boolean isCenter) {
            Log.e(TAG, "shiftCurrent - " + shiftPrev + ", " + distX);
            double edge1;
            double edge2;

            if(isCenter){
                edge1 = Math.max(shiftPrev - Math.tan(ANGLE) * distX,
                        SHIFT_MIN);
                edge2 = Math.min(shiftPrev + Math.tan(ANGLE) * distX,
                        shiftMaxCenter);
            } else {
                edge1 = Math.max(shiftPrev - Math.tan(ANGLE) * distX,
                        SHIFT_MIN);
                edge2 = Math.min(shiftPrev + Math.tan(ANGLE) * distX,
                        shiftMaxEdges);
            }

            Log.e(TAG, "edges - " + edge1 + ", " + edge2);

            return edge1 + Math.random() * (edge2 - edge1);
        }

        private double dist(Point point1, Point point2) {
            return Math.sqrt(Math.pow(point1.x - point2.x, 2) +
                    Math.pow(point1.y - point2.y, 2));
        }

        private int randomSign() {
            return Math.random() > 0.5 ? -1 : 1;
        }

        /**
         * Moves slots 4–7 to random points on the left, top, right and bottom edges in that order.
         * The Point objects are changed in place, so bolts holding them follow.
         */
        private void refreshCorners() {
            corners[4].x = 0;
            corners[4].y = randomYPosition();
            corners[5].x = randomXPosition();
            corners[5].y = 0;
            corners[6].x = Config.screenWidth;
            corners[6].y = randomYPosition();
            corners[7].x = randomXPosition();
            corners[7].y = Config.screenHeight;
        }

        /**
         * Redraws until the value differs from the touch x, so a top or bottom start point never
         * lies exactly above or below the touch point.
         */
        private int randomXPosition() {
            int x;
            do {
                x = (int) (Math.random() * Config.screenWidth);
            } while (touchPoint.x == x);
            return x;
        }

        /**
         * Likewise for y, so a left or right start point is never exactly level with the touch
         * point.
         */
        private int randomYPosition() {
            int y;
            do {
                y = (int) (Math.random() * Config.screenHeight);
            } while (touchPoint.y == y);
            return y;
        }
    }
}

/*
 * Draws electric-arc effects: while a finger is down, jagged glowing bolts run from eight anchor
 * points to the touch point, and optionally four bolts run along the screen border. init builds
 * the corner points, paints and Lightning objects, then starts a main-thread loop that invalidates
 * the view every 30 ms. onDraw asks each Lightning to regenerate a random path and stroke it with
 * two blurred glow paints and a white core. The touch listener moves touchPoint, flips the
 * touching flag, and starts or stops a looping vibration and sound. updateSettings reads the
 * colour and border flag from SharedPreferences, and onDestroy stops the refresh loop and releases
 * the SoundPool.
 */
package com.obbetix.stungun;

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

public class DrawView extends View {

    private boolean LOG = true;
    private String TAG = DrawView.class.getSimpleName();

    public String color;
    /**
     * Base glow colour chosen by updatePaints; Lightning.draw falls back to it on most frames
     * because it overwrites the glow paints' colour every draw.
     */
    private int glowColor = 0x77a6e3ff;

    /**
     * paint[0] keeps the default zero width (a hairline) and paint[1] is 3 px; each draw picks one
     * of them at random for the bolt's core.
     */
    private Paint paint[] = new Paint[2];
    private Paint redPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint glowPaint1 = new Paint();
    private Point touchPoint = new Point();

    /**
     * Indexes 4 to 7 are moved in place by refreshCorners on every refresh, so anything holding
     * those Point objects sees the new positions.
     */
    private Point corners[] = new Point[8]; // 0, 1, 2, 3  - border; other - area

    private final int SCREEN_REFRESH_TIME = 30;

    /**
     * lightnings[i] always connects corners[i] to touchPoint; onDraw re-sets both edges before
     * every draw.
     */
    private Lightning lightnings[] = new Lightning[corners.length];
    private Lightning borderLightnings[] = new Lightning[4];

    /**
     * Shared by every Lightning: each instance sizes its node arrays from this value when it is
     * created (40 for the first, 20 afterwards, because the Lightning constructor sets it to 20),
     * and refresh and createRandomXs/Ys rewrite it on each draw.
     */
    private int nodeCount = 40;

    public boolean vibration;
    public boolean sound;
    public boolean bordersEffect;
    private boolean touching;

    private Vibrator vibrator;
    public SoundPool soundPool;
    public int touchSound;
    private int streamId;
    private Handler refreshHandler;
    private Activity context;

    /**
     * Vibrator pattern: 0 ms delay, 10 ms on, 100 ms off; the repeat index 1 passed on touch-down
     * loops the on/off pair until cancel.
     */
    final long pattern[] = {0, 10, 100};

    public DrawView (Context mContext) {
        super(mContext);

        init(mContext);
    }

    public DrawView (Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);

        init(mContext);
    }

    /**
     * Screen refreshing, properties initialing
     * @param mContext passed context
     */

    public void init (Context mContext) {
        // The cast requires the Context to be an Activity; runOnUiThread and getSystemService are
        // called through it.
        context = (Activity) mContext;

        initCorners();
        initPaints();
        initLightnings();

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the looper of the current thread, which is the main
                // thread inside runOnUiThread. The local h lets the inner Runnable repost itself.
                final Handler h = refreshHandler = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        // Reposting makes the loop endless; only removeCallbacksAndMessages in
                        // onDestroy stops it.
                        h.postDelayed(this, SCREEN_REFRESH_TIME);
                    }
                }, SCREEN_REFRESH_TIME);
            }
        });

        // At most one stream plays at a time. load is asynchronous, and the returned sample id is
        // what play uses on touch-down.
        soundPool = new SoundPool (1, AudioManager.STREAM_MUSIC, 0);
        touchSound = soundPool.load(mContext, R.raw.electric_trim_1, 1);
    }

    public void onDestroy() {
        refreshHandler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    public void stopVibrate() {
        vibrator.cancel();
    }

    // if touching - fill area
    @Override
    public void onDraw(Canvas canvas) {

        // touching area filling
        if (touching) {
            // Because draw regenerates the random path, every frame shows a new bolt shape even
            // when the finger does not move.
            for (int i = 0; i < corners.length; i ++) {
                lightnings[i].setEdges(corners[i], touchPoint);
                lightnings[i].draw(canvas);
            }
        }

        // border on
        if (bordersEffect) {
            // Border bolts use corners 0 to 3, which refreshCorners never moves, so only their
            // jagged shape changes between frames.
            for (int i = 0; i < 4; i ++ ) {
                borderLightnings[i].draw(canvas);
            }
        }
    }

    /**
     * Creating screen corner points:
     * (-1,-1); (width, 0); (width + 1, height - statusBar); (0, height - statusBar)
     * Twice, because the second four points are later moved to random positions on the edges
     */
    private void initCorners() {
        if (LOG) Log.e(TAG, "initCorners");

        // The two bottom corners are raised by this height.
        int statusBarHeight = getStatusBarHeight();

        // twice
        for (int i = 0; i < 2; i ++) {

            // The -1 and width + 1 offsets give each pair of neighbouring corners different x
            // values, as the Lightning constructor expects. The left and right sides still differ
            // by only 1 in x, so refresh handles them in its vertical branch.
            corners[0 + i * 4] = new Point(-1, -1);
            corners[1 + i * 4] = new Point(Config.screenWidth, 0);
            corners[2 + i * 4] = new Point(Config.screenWidth + 1, Config.screenHeight - statusBarHeight);
            corners[3 + i * 4] = new Point(0, Config.screenHeight - statusBarHeight);
        }
    }

    /**
     *
     * @return height of status bar of each device because of different screen scales
     */
    public int getStatusBarHeight () {
        if (LOG) Log.e(TAG, "getStatusBarHeight");

        int result = 0;
        // getIdentifier returns 0 when the resource is absent, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        if (LOG) Log.e(TAG, "statusBarHeight - " + result);

        return result;
    }

    private void initPaints() {
        if (LOG) Log.e(TAG, "initPaints");

        for (int i = 0; i < 2; i ++) {
            paint[i] = new Paint();
            paint[i].setColor(Color.WHITE);
            paint[i].setStyle(Paint.Style.STROKE);
        }

        paint[1].setStrokeWidth(3f);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        redPaint.setColor(Color.RED);

        dotPaint.setStrokeWidth(10);
        dotPaint.setColor(Color.RED);

        // glowPaint is the wide, heavily blurred outer halo and glowPaint1 the narrower inner
        // glow. CornerPathEffect(25) rounds the sharp joins of the jagged path.
        glowPaint.setColor(0x77a6e3ff);
        glowPaint.setStrokeWidth(30.f);
        glowPaint.setDither(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setPathEffect(new CornerPathEffect(25));

        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        glowPaint1.setColor(0x77a6e3ff);
        glowPaint1.setStrokeWidth(10.f);
        glowPaint1.setDither(true);
        glowPaint1.setStyle(Paint.Style.STROKE);
        glowPaint1.setStrokeJoin(Paint.Join.ROUND);
        glowPaint1.setStrokeCap(Paint.Cap.ROUND);
        glowPaint1.setPathEffect(new CornerPathEffect(25));

        glowPaint1.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
    }

    public void updateSettings(boolean vibration, boolean sound) {
        Log.e(TAG, "updateSettings");
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.preference_name),
                Context.MODE_PRIVATE
        );

        // Defaults to "blue" when nothing is stored; a stored value outside the four known names
        // keeps the default glow colour in updatePaints.
        color = settings.getString(context.getString(R.string.preference_color), "blue");
        bordersEffect = settings.getBoolean(context.getString(R.string.preference_borders_effect), false);

        // These two flags only take effect on the next ACTION_DOWN or ACTION_UP in the touch
        // listener.
        this.vibration = vibration;
        this.sound = sound;

        updatePaints();
    }

    public void updatePaints() {
        if (LOG) Log.e(TAG, "updatePaints");
        // The core colour is white in every case; only the glow colour depends on the setting.
        int mColor = Color.WHITE;
        int mGlowColor = 0x77a6e3ff;

        Log.e(TAG, "color - " + color);

        // color is only assigned in updateSettings, so updatePaints must not run before it;
        // color.equals on a null field throws.
        if (color.equals("red"))
            mGlowColor = 0x77ff6f6f;
        else if (color.equals("green"))
            mGlowColor = 0x77acffa6;
        else if (color.equals("blue"))
            mGlowColor = 0x77a6e3ff;
        else if (color.equals("orange"))
            mGlowColor = 0x77ff9025;

        paint[0].setColor(mColor);
        paint[1].setColor(mColor);

        glowPaint.setColor(mGlowColor);
        glowPaint1.setColor(mGlowColor);
        // Saved because Lightning.draw replaces the glow paints' colour on every frame and needs
        // this value to restore it.
        glowColor = mGlowColor;
    }

    private void initLightnings() {
        if (LOG) Log.e(TAG, "initLightnings");

        for (int i = 0; i < corners.length; i ++) {
            // The (100, 100) second edge is replaced by touchPoint in onDraw before any of these
            // bolts is drawn.
            lightnings[i] = new Lightning (corners[i], new Point(100, 100));
        }

        // The four border bolts share corners 0 to 3 and run around the screen in a closed loop.
        borderLightnings[0] = new Lightning(corners[0], corners[1]);
        borderLightnings[1] = new Lightning(corners[1], corners[2]);
        borderLightnings[2] = new Lightning(corners[2], corners[3]);
        borderLightnings[3] = new Lightning(corners[3], corners[0]);

        // Shifts are never negative, so bendingSide alone sets the side. Traced through
        // setShiftedNodesCoordinates, the top and right bolts bend inward with true, and the
        // bottom and left bolts need false to bend inward too.
        borderLightnings[2].bendingSide = false;
        borderLightnings[3].bendingSide = false;

        for (Lightning l : borderLightnings) {
            l.isBorder = true;
            // isBorder is only set after construction, so the constructor chose the non-border
            // limits; this lowers the middle-section maximum from 300 to 100. The edge maximum is
            // 20 in both cases.
            l.shiftMaxCenter = l.BORDER_SHIFT_MAX_CENTER;
        }
    }

    /**
     * Lightnings for touch pointing
     */
    private class Lightning {

        private final int INITIAL_NODE_COUNT = 20;
        private final int INITIAL_SHIFT_MAX_EDGES = 20;
        private final int INITIAL_SHIFT_MAX_CENTER = 300;
        private final int BORDER_SHIFT_MAX_EDGES = 20;
        private final int BORDER_SHIFT_MAX_CENTER = 100;
        private final int SHIFT_MIN = 0;
        /**
         * tan(pi/4) is 1, so between neighbouring nodes the shift can change by at most the
         * distance between them.
         */
        private final double ANGLE = Math.PI / 4;
        /**
         * Zero means the random node positions span the whole distance between the edges.
         */
        private final double DIST_FROM_EDGES_COEF = 0;

        // nodes - points on the straight line between the edges
        // shiftedNodes - nodes moved off the line, used for drawing
        Point nodes[] = new Point[nodeCount];
        Point shiftedNodes[] = new Point[nodeCount];

        Point lightningEdges[] = new Point[2]; // edges of each piece
        int shiftMaxEdges; // max shift from line near edges
        int shiftMaxCenter; // max shift from line in the middle part

        Path path = new Path();

        /**
         * true adds the shift along the perpendicular direction alpha, false subtracts it.
         */
        boolean bendingSide = true;
        boolean isBorder = false;

        private Lightning (Point first, Point second) {
            if (LOG) Log.e(TAG, "Lightning");

            if (first.x == second.x) {
                if (LOG) Log.e(TAG, "Points should not has equal x");
            }

            lightningEdges[0] = first;
            lightningEdges[1] = second;

            // Sets the shared outer nodeCount, which also sizes the node arrays of any Lightning
            // created after this one.
            nodeCount = INITIAL_NODE_COUNT;

            if (isBorder) {
                shiftMaxCenter = BORDER_SHIFT_MAX_CENTER;
                shiftMaxEdges = BORDER_SHIFT_MAX_EDGES;
            } else {
                shiftMaxCenter = INITIAL_SHIFT_MAX_CENTER;
                shiftMaxEdges = INITIAL_SHIFT_MAX_EDGES;
            }
        }

        public void draw(Canvas canvas) {
            // Rebuilds nodes and shiftedNodes for the current edges before the path is built.
            refresh();
            // shiftedNodes[0] is the start edge, because the sorted coordinates begin with the
            // smaller edge value and its shift is forced to 0.
            path.moveTo(shiftedNodes[0].x, shiftedNodes[0].y);

            for (int i = 0; i < nodeCount; i ++) {
                path.lineTo(shiftedNodes[i].x, shiftedNodes[i].y);
            }


            // random glow color and width
            int number = new Random().nextInt(7);
            if (number == 1) {
                glowPaint.setColor(0x77c6ecfe);
                glowPaint1.setColor(0x77c6ecfe);
            } else if (number == 4) {
                glowPaint.setColor(0x77e3f4fb);
                glowPaint1.setColor(0x77e3f4fb);
            } else {
                glowPaint.setColor(glowColor);
                glowPaint1.setColor(glowColor);
            }

            if (number == 3) {
                glowPaint.setStrokeWidth(12.f);
                glowPaint1.setStrokeWidth(5.f);
            } else if (number == 5) {
                glowPaint.setStrokeWidth(19.f);
                glowPaint1.setStrokeWidth(7.f);
            } else {
                glowPaint.setStrokeWidth(30.f);
                glowPaint1.setStrokeWidth(15.f);
            }

            canvas.drawPath(path, glowPaint);
            canvas.drawPath(path, glowPaint1);


            // Math.random() is below 1, so the index is 0 or 1.
            canvas.drawPath(path, paint[(int) (Math.random() * 2)]);

            // rewind empties the reused path so the next draw does not add to this one.
            path.rewind();
        }

        public void setEdges(Point first, Point second) {
            lightningEdges[0] = first;
            lightningEdges[1] = second;
        }

        private void refresh() {
            // Resets the count, since removing duplicates may have shrunk it on the previous draw.
            nodeCount = INITIAL_NODE_COUNT;

            // Moves corners 4 to 7 in place. For an area bolt, lightningEdges[0] is the same Point
            // object, so this draw uses the freshly randomised edge point.
            refreshCorners();

            // connected side - vertical; edges that share y stay horizontal, since the y-based
            // formula divides by the y difference
            if (Math.abs(lightningEdges[0].x - lightningEdges[1].x) < 5 && lightningEdges[0].y != lightningEdges[1].y) {
                // Nodes are spread along y and x is interpolated, because the x-based formula
                // would divide by a near-zero x difference.
                ArrayList<Integer> yy = createRandomYs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromY(yy, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            } else {
                // connected side - horizontal
                ArrayList<Integer> xx = createRandomXs(lightningEdges[0], lightningEdges[1]);
                setNodesCoordinatesFromX(xx, lightningEdges[0], lightningEdges[1]);
                setShiftedNodesCoordinates(lightningEdges[0], lightningEdges[1]);
            }
        }

        /**
         *
         * @param duplicateList array list for duplicates removing
         * @return list without duplicate values
         */
        private ArrayList<Integer> removeDuplicates(ArrayList<Integer> duplicateList) {
            // The HashSet drops duplicates but loses order, so both callers sort the result
            // afterwards.
            ArrayList<Integer> correctedList = new ArrayList<Integer>();

            Set<Integer> uniqueValues = new HashSet<Integer>();
            uniqueValues.clear();
            uniqueValues.addAll(duplicateList);
            correctedList.addAll(uniqueValues);

            return correctedList;
        }

        /**
         * Creating sorted random x values between the edges
         */
        private ArrayList<Integer> createRandomXs(Point first, Point second) {
            int dist = Math.abs(first.x - second.x);
            ArrayList<Integer> xx = new ArrayList<Integer>();
            // Example: edges at x 100 and 300 give 100, then 18 values in 100..299, then 300.
            // After deduplication and sorting, nodeCount becomes the number of distinct values, at
            // most 20.
            xx.add(Math.min(first.x, second.x));
            for (int i = 1; i < nodeCount - 1; i ++ ) {
                xx.add((int) (xx.get(0) + dist * DIST_FROM_EDGES_COEF + Math.random() * dist * (1 - DIST_FROM_EDGES_COEF * 2)));
            }
            xx.add(Math.max(first.x, second.x));
            xx = removeDuplicates(xx);
            Collections.sort(xx);

            // Later loops in this refresh index only this many nodes.
            nodeCount = xx.size();

            return xx;
        }

        /**
         * Creating sorted random y values between the edges
         */

        private ArrayList<Integer> createRandomYs(Point first, Point second) {
            int dist = Math.abs(first.y - second.y);
            ArrayList<Integer> yy = new ArrayList<Integer>();
            yy.add(Math.min(first.y, second.y));
            for (int i = 1; i < nodeCount - 1; i ++ ) {
                yy.add((int) (yy.get(0) + dist * DIST_FROM_EDGES_COEF + Math.random() * dist * (1 - DIST_FROM_EDGES_COEF * 2)));
            }

            yy.add(Math.max(first.y, second.y));
            yy = removeDuplicates(yy);
            Collections.sort(yy);

            nodeCount = yy.size();

            return yy;
        }

        private void setNodesCoordinatesFromX(ArrayList<Integer> xx, Point first, Point second) {

            for (int i = 0; i < nodeCount; i ++ ) {
                nodes[i] = new Point();
                nodes[i].x = xx.get(i);
                // Integer linear interpolation on the edge line. Example: first (0,0), second
                // (200,100), x 50 gives 50*100/200 = 25. Node 0 is the smaller-x end, which is not
                // always first.
                nodes[i].y = (nodes[i].x - first.x) *(second.y - first.y) / (second.x - first.x) + first.y;
            }
        }

        private void setNodesCoordinatesFromY(ArrayList<Integer> yy, Point first, Point second) {
            for (int i = 0; i < nodeCount; i ++ ) {
                nodes[i] = new Point();
                nodes[i].y = yy.get(i);
                // Same interpolation with the roles of x and y swapped.
                nodes[i].x = (nodes[i].y - first.y) * (second.x - first.x) / (second.y - first.y) + first.x;
                Log.e(TAG, "nodes - [" + nodes[i].x + ", " + nodes[i].y + "]");
            }
        }

        /**
         * Creating random left-right shift
         */
        private void setShiftedNodesCoordinates(Point first, Point second) {
            // alpha is the line's angle plus 90 degrees, the direction perpendicular to the line.
            // For a horizontal line dy is 0, atan gives 0 and alpha is exactly pi/2.
            double alpha = Math.atan((double) (second.y - first.y) / (second.x - first.x)) + Math.PI / 2;

            double shiftPrevious = 0;
            double shiftCurrent = 0;
            for (int i = 0; i < nodeCount; i ++) {
                // first and last points stay on the edges
                if (i == 0)
                    shiftCurrent = SHIFT_MIN;
                else if (i == nodeCount - 1)
                    shiftCurrent = SHIFT_MIN;
                // the middle part uses the center max shift, the rest the edge max shift
                else if (i > nodeCount / 4 && i < nodeCount * 3 / 4) {
                    // Only the middle half gets the larger center limit. Example: nodeCount 20
                    // uses it for i from 6 to 14 and the edge limit for the rest.
                    shiftCurrent = shiftCurrent(shiftPrevious, dist(nodes[i], nodes[i - 1]), true);
                }
                else
                    shiftCurrent = shiftCurrent(shiftPrevious, dist(nodes[i], nodes[i - 1]), false);

                shiftedNodes[i] = new Point();

                // alpha as a multiple of 90 degrees is handled separately
                if (alpha == Math.PI / 2) {
                    // Horizontal line: the shift moves the node only in y.
                    shiftedNodes[i].x = nodes[i].x;
                    shiftedNodes[i].y = (int) (nodes[i].y + (bendingSide ? 1 : -1) * shiftCurrent);
                }
                else if (alpha % (Math.PI) == 0) {
                    // Reached when the x difference is 0: dy/dx is then infinite, atan gives plus
                    // or minus pi/2 and alpha becomes pi or 0, so the shift is purely in x.
                    shiftedNodes[i].x = (int) (nodes[i].x + (bendingSide ? 1 : -1) * shiftCurrent);
                    shiftedNodes[i].y = nodes[i].y;
                }
                // case of general alpha
                else {
                    // cos and sin of alpha give the unit perpendicular. Each component is
                    // truncated toward zero separately.
                    shiftedNodes[i].x = nodes[i].x + (bendingSide ? 1 : -1) * (int) (Math.cos(alpha) * shiftCurrent);
                    shiftedNodes[i].y = nodes[i].y + (bendingSide ? 1 : -1) * (int) (Math.sin(alpha) * shiftCurrent);
                }

                // The next node's allowed range is centred on this shift, which keeps the bolt's
                // slope bounded.
                shiftPrevious = shiftCurrent;
            }
        }

        /**
         * Returns a random shift within plus or minus distX of shiftPrev, clamped to 0 below and
         * to the applicable maximum above. Example: prev 50, distX 30 in the centre gives a value
         * in [20, 80]. If prev exceeds the edge maximum, the formula still returns a value between
         * the two bounds.
         */
        private double shiftCurrent(double shiftPrev, double distX, boolean isCenter) {
            Log.e(TAG, "shiftCurrent - " + shiftPrev + ", " + distX);

            double bottomEdge = 0, topEdge = 0;

            if (isCenter) {
                bottomEdge = Math.max(shiftPrev - distX * Math.tan(ANGLE), SHIFT_MIN);
                topEdge = Math.min(shiftPrev + distX * Math.tan(ANGLE), shiftMaxCenter);
            } else {
                bottomEdge = Math.max(shiftPrev - distX * Math.tan(ANGLE), SHIFT_MIN);
                topEdge = Math.min(shiftPrev + distX * Math.tan(ANGLE), shiftMaxEdges);
            }

            Log.e(TAG, "edges - " + bottomEdge + ", " + topEdge);

            return Math.random() * (topEdge - bottomEdge) + bottomEdge;
        }

        private double dist(Point first, Point second) {
            return Math.sqrt(Math.pow(first.x - second.x, 2) + Math.pow(first.y - second.y,2 ));
        }

        private int randomSign() {
            return (Math.random() > 0.5) ? -1 : 1;
        }

        private void refreshCorners () {
            // Corners 4 to 7 land on the left, top, right and bottom edges, in that order.
            corners[4].x = 0;
            corners[4].y = randomYPosition();

            corners[5].x = randomXPosition();
            corners[5].y = 0;

            corners[6].x = Config.screenWidth;
            corners[6].y = randomYPosition();

            corners[7].x = randomXPosition();
            corners[7].y = Config.screenHeight;
        }

        private int randomXPosition() {
            int result;

            do {
                // Rerolls until the value differs from touchPoint.x, so this edge point and the
                // touch point never share that coordinate.
                result = (int) (Math.random() * Config.screenWidth);
            } while (touchPoint.x == result);

            return result;
        }

        private int randomYPosition() {
            int result;

            do {
                // Same rejection loop against touchPoint.y.
                result = (int) (Math.random() * Config.screenHeight);
            } while (touchPoint.y == result);

            return result;
        }
    }

    /**
     * Public field; nothing in this class attaches it, so the holder must pass it to
     * setOnTouchListener.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (LOG) Log.e(TAG, "onTouch - " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    // A move only updates the point; touching stays as ACTION_DOWN set it.
                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_DOWN: {

                    touching = true;

                    touchPoint.x = (int) event.getX();
                    touchPoint.y = (int) event.getY();

                    // Repeats the pattern from index 1 until the up or cancel branch cancels it.
                    if (vibration)
                        vibrator.vibrate(pattern, 1);

                    if (sound) {
                        // loop -1 repeats the sample until stopped. The returned id is kept so the
                        // up branch can stop this exact stream.
                        streamId = soundPool.play(touchSound, 1, 1, 0, -1, 1);
                        if (LOG) Log.e(TAG, "play, streamId - " + streamId);

                    }

                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    touching = false;

                    if (vibration)
                        vibrator.cancel();

                    if (sound) {
                        if (LOG) Log.e(TAG, "stop, streamId - " + streamId);
                        // Stops the stream started on the last touch-down.
                        soundPool.stop(streamId);
                    }
                    invalidate();
                    break;
                }
            }
            // Returning true consumes every event, which keeps the rest of the gesture (move, up)
            // arriving here.
            return true;
        }
    };
}

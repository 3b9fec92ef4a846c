package com.normelor.aimingcalculatorpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.normelor.R;
import com.normelor.physics.Ball;
import com.normelor.physics.ShotParam;
import com.normelor.physics.Simulation;
import com.normelor.physics.base.Point;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The table, aiming and settings screens, through the activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class TableScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private TableView table;
    private Simulation simul;
    private ShotParam shot;
    private Bitmap bitmap;

    @Before
    public void startTableScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        table = main.findViewById(R.id.tableView);
        table.AddTableViewListener(new TableView.TableViewListener() {
            public void OnPlateRectComputed(Rect r) {}
            public void OnSimulationFinished(ShotParam p, Simulation s) { shot = p; simul = s; }
        });
    }

    private Bitmap draw(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        table.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Bitmap draw() {
        return draw(table.getWidth(), table.getHeight());
    }

    private void touch(int action, float x, float y) {
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private double shown(Activity activity, int id) {
        String text = ((TextView) activity.findViewById(id)).getText().toString();
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    private Point start(Ball.Type type) {
        return simul.GetPath(type)[0];
    }

    /** The screen position of a model point, by the inverse of TableView's view-to-model mapping. */
    private float[] toScreen(Point p) {
        Rect r = table.getPlate();
        return new float[] {(float) (r.left + r.width() / 2.24 * p.y), (float) (r.top + r.height() / 1.12 * p.x)};
    }

    private void resume() {
        controller.pause().resume();
        draw();
    }

    @Test
    public void startShowsTheFirstSimulation() throws Exception {
        View screen = main.getWindow().getDecorView();
        draw();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target/table-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(45, shown(main, R.id.textView1), 1);
        assertEquals(1.08, shown(main, R.id.textView2), 0.01);
        assertEquals(100 * (1 - Math.sin(Math.toRadians(simul.GetCutAngle()))), shown(main, R.id.textView3), 0.01);
        assertEquals("1.6m/s", ((TextView) main.findViewById(R.id.textView4)).getText().toString());
        assertEquals(3, simul.GetPath(Ball.Type.CUE).length);
    }

    @Test
    public void draggingABallMovesItWithinTheClothAndSimulatesAgain() {
        draw();
        double cut = simul.GetCutAngle();
        float x = table.getFussPosX(false), y = table.getFussPosY(false);
        drag(x, y, x, y + 20);
        assertEquals(toScreen(start(Ball.Type.ONE))[1], y + 20, 0.01);
        assertNotEquals(cut, shown(main, R.id.textView1), 3);
        drag(x, y + 20, table.getPlate().left, y + 20);
        assertEquals(x, toScreen(start(Ball.Type.ONE))[0], 0.01);
    }

    @Test
    public void droppingTheCueBallOntoABallIsRefused() {
        draw();
        drag(table.getKopfPosX(), table.getKopfPosY(), table.getFussPosX(false), table.getFussPosY(false));
        assertFalse(simul.HasCollision());
        assertNull(simul.GetGhostBallPosition());
        assertEquals(0, shown(main, R.id.textView1), 0);
    }

    @Test
    public void draggingOffTheBallsTurnsTheCueCoarselyAcrossAndFinelyAlong() {
        draw();
        float x = table.getPlate().left + 40, y = table.getPlate().top + 10;
        double cut = simul.GetCutAngle();
        drag(x, y, x + 20, y);
        double across = simul.GetCutAngle();
        drag(x, y, x, y + 20);
        double along = simul.GetCutAngle();
        assertTrue(Math.abs(across - cut) > 1);
        assertTrue(Math.abs(along - across) > 0.01);
        assertTrue(Math.abs(along - across) < 0.5);
    }

    @Test
    public void snappingKeepsTheCueAimedAtTheGhostBall() {
        table.SetSnapToGhostBall(true);
        draw();
        Point ghost = simul.GetGhostBallPosition();
        double cut = simul.GetCutAngle();
        drag(table.getKopfPosX(), table.getKopfPosY(), table.getKopfPosX() - 40, table.getKopfPosY() - 60);
        assertTrue(simul.HasCollision());
        assertEquals(ghost.x, simul.GetGhostBallPosition().x, 1e-3);
        assertEquals(ghost.y, simul.GetGhostBallPosition().y, 1e-3);
        assertNotEquals(cut, simul.GetCutAngle(), 3);
    }

    @Test
    public void snappingFromTheLowerRightLeavesTheCueWhereTheNextTurnFindsIt() {
        table.SetSnapToGhostBall(true);
        draw();
        drag(table.getKopfPosX(), table.getKopfPosY(), table.getKopfPosX(), table.getKopfPosY() + 40);
        double cut = simul.GetCutAngle();
        float x = table.getPlate().left + 40, y = table.getPlate().top + 10;
        drag(x, y, x, y + 1);
        assertTrue(simul.HasCollision());
        assertEquals(cut, simul.GetCutAngle(), 1);
    }

    @Test
    public void pathsAreDrawnWhereTheModelPutsThemOnATallView() {
        table.SetShowGrid(false);
        draw(table.getWidth(), 2 * table.getHeight());
        float[] from = toScreen(start(Ball.Type.CUE));
        float[] to = toScreen(simul.GetGhostBallPosition());
        assertEquals(Color.WHITE, bitmap.getPixel((int) ((from[0] + to[0]) / 2), (int) ((from[1] + to[1]) / 2)));
    }

    @Test
    public void theGhostBallIsDrawnTranslucent() {
        table.SetShowGhostBall(true);
        table.SetShowGrid(false);
        draw();
        float[] ghost = toScreen(simul.GetGhostBallPosition());
        int translucent = 0;
        for (int dx = -4; dx <= 4; dx++)
            for (int dy = -4; dy <= 4; dy++) {
                int red = Color.red(bitmap.getPixel((int) ghost[0] + dx, (int) ghost[1] + dy));
                if (red > 20 && red < 200) translucent++;
            }
        assertTrue(translucent > 20);
    }

    private int changedPixels(Runnable setOn) {
        Bitmap off = draw().copy(Bitmap.Config.ARGB_8888, false);
        setOn.run();
        Bitmap on = draw();
        int changed = 0;
        for (int x = 0; x < on.getWidth(); x++)
            for (int y = 0; y < on.getHeight(); y++)
                if (on.getPixel(x, y) != off.getPixel(x, y)) changed++;
        return changed;
    }

    @Test
    public void displayOptionsDrawAsSet() {
        assertTrue(changedPixels(() -> table.SetShowGrid(false)) > 1000);
        assertTrue(changedPixels(() -> table.SetShowGhostBall(true)) > 100);
        assertTrue(changedPixels(() -> table.SetShowTangentLine(true)) > 100);
        assertTrue(changedPixels(() -> table.SetShowAimingLine(true)) > 100);
    }

    @Test
    public void sixObjectBallsStandOnTheSixSpots() {
        main.getSharedPreferences(SettingsActivity.PREFERENCES, 0).edit().putInt(SettingsActivity.NUMBER_OF_OBJECT_BALLS, 6).commit();
        draw();
        resume();
        Ball.Type[] types = Ball.Type.values();
        for (int i = 1; i <= 6; i++) assertNotNull(simul.GetPath(types[i]));
        assertNull(simul.GetPath(types[7]));
        assertEquals(1.12, start(Ball.Type.CUE).y, 0.01);
        assertEquals(0.56, start(Ball.Type.ONE).y, 0.01);
        assertEquals(1.68, start(Ball.Type.SIX).y, 0.01);
        assertEquals(0.28, start(Ball.Type.TWO).x, 0.01);
    }

    @Test
    public void theAimingScreenSetsCueTipAndSpeedForTheNextSimulation() {
        draw();
        main.findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AimingActivity.class.getName(), request.intent.getComponent().getClassName());
        AimingActivity aiming = Robolectric.buildActivity(AimingActivity.class, request.intent).setup().get();
        assertEquals(shown(main, R.id.textView1), shown(aiming, R.id.textView4), 0.01);

        AimingView view = aiming.findViewById(R.id.aimingView);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        double radius = (view.getHeight() - 10) / 2.0;
        int sight = (int) (2 * radius * Math.sin(Math.toRadians(request.intent.getDoubleExtra("CutAngle", 0))));
        float x = (float) (view.getWidth() / 2 - sight + radius), y = (float) (view.getHeight() / 2.0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, (float) (y + radius / 2), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, (float) (y + radius * 0.9), 0));
        ((SeekBar) aiming.findViewById(R.id.seekBar1)).setProgress(30);

        Intent result = shadowOf(aiming).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(aiming).getResultCode());
        double b0 = result.getDoubleExtra("CueTip_b", 0);
        assertEquals(0.028575 / 2, b0, 0.001);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        draw();
        assertEquals(3.0, shot.speed, 0);
        assertEquals(-1000 * b0, shot.b, 1e-9);
        assertEquals("3m/s", ((TextView) main.findViewById(R.id.textView4)).getText().toString());
    }

    @Test
    public void theSettingsAreKeptAndAppliedWhenTheTableShowsAgain() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.switch2).performClick();
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((android.widget.Switch) again.findViewById(R.id.switch1)).isChecked());
        assertTrue(((android.widget.Switch) again.findViewById(R.id.switch2)).isChecked());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner1)).getSelectedItemPosition());

        draw();
        resume();
        assertNotNull(simul.GetPath(Ball.Type.THREE));
        int ghostOn = changedPixels(() -> table.SetShowGhostBall(false));
        assertTrue(ghostOn > 100);

        AimingActivity aiming = Robolectric.buildActivity(AimingActivity.class).setup().get();
        shadowOf(aiming).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(aiming).getNextStartedActivity().getComponent().getClassName());
    }
}

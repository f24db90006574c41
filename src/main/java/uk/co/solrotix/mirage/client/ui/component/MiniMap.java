/*
 * Actor that renders a tiled map inside its own bounds by pausing the stage batch, letting a tiled
 * map renderer draw through the shifted stage camera, then restoring camera and batch.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.world.MapData;

public class MiniMap extends Actor implements Disposable {

    private OrthographicCamera stageCamera;
    private OrthogonalTiledMapRenderer orthogonalTiledMapRenderer;

    public MiniMap(Stage pStage, MirageGame pMirageGame) {
        stageCamera = (OrthographicCamera) pStage.getCamera();
        // The renderer shares the stage batch and starts with no map, so setMap must be called
        // before this actor is drawn.
        orthogonalTiledMapRenderer = new OrthogonalTiledMapRenderer(null, pStage.getBatch());
        orthogonalTiledMapRenderer.setView(stageCamera);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The renderer begins and ends the same batch itself, so the stage's open batch is ended
        // here and reopened at the end.
        batch.end();
        clipBegin();
        // shift the camera so the map is drawn at the actor's position, then restore it
        stageCamera.translate(-getX(), -getY(), 0);
        stageCamera.update();
        orthogonalTiledMapRenderer.setView(stageCamera);
        orthogonalTiledMapRenderer.render();
        stageCamera.translate(getX(), getY(), 0);
        stageCamera.update();
        // setView left the batch on the shifted projection, so it is put back on the restored
        // camera before the stage resumes drawing.
        batch.setProjectionMatrix(stageCamera.combined);
        clipEnd();
        batch.begin();
    }

    public void setMap(MapData pMapData) {
        orthogonalTiledMapRenderer.setMap(pMapData.tiledMap);
        // Size is the map's tile count times 16, so a 40 by 30 map gives an actor 640 by 480.
        setSize(pMapData.width * 16, pMapData.height * 16);
    }

    @Override
    public void dispose() {
        orthogonalTiledMapRenderer.dispose();
    }
}

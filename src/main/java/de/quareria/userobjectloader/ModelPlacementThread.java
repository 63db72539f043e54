/*
 * Lets one player position a 3D model. The thread's loop pulls the model every delayMili
 * milliseconds toward a point a fixed distance along the player's view. Key, interaction and
 * command events arriving on other threads move, turn or scale the model and toggle whether it
 * follows. The loop and the events share isPutDown, iPutDown and the position, rotation and scale
 * fields. The second modelPutDown call in a row fires a ModelPutDownEvent and asks the plugin to
 * stop placement, and an interaction that lifts the model again resets that count.
 */
package de.quareria.userobjectloader;

import java.util.Objects;

import de.quareria.userobjectloader.events.ModelPutDownEvent;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerElementInteractionEvent;
import net.risingworld.api.events.player.PlayerKeyEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Crosshair;
import net.risingworld.api.utils.Vector3f;
import net.risingworld.api.worldelements.World3DModel;

public class ModelPlacementThread extends Thread implements Listener {

        /**
         * Pause between loop passes in milliseconds; values under 10 make the loop run without
         * sleeping.
         */
        private int delayMili=200 ;
        public World3DModel previewModel = null;
        private Player player = null;
        /**
         * True while the model is set down and no longer follows the view; written by event
         * handlers and read by the loop, hence volatile.
         */
        private volatile boolean isPutDown = false;
        /**
         * Counts put-downs since the model was last lifted or swapped; at 2 the placement is final
         * and key input is ignored.
         */
        private int iPutDown = 0;
        /**
         * Working copy of the model position that arrow and page keys change; the loop overwrites
         * it after each moveTo.
         */
        private float posX = 0;
        private float posY = 0;
        private float posZ = 0;

        private float rx = 0f;
        private float ry = 0f;
        private float rz = 0f;

        float modelScale = 0.9f;
        /**
         * Scale at construction, restored by backspace.
         */
        float modelScaleOrginal = 1f;
        /**
         * Scale change per numpad plus or minus press; set in the constructor to one twentieth of
         * the starting scale.
         */
        float modelScaleFaktor = 0.01f;

        float moveStep = 0.05f;

        /** Rotationsschritt Faktor  */
        float rotStep = 0.1f;

        float distanceToModel = 3.5f;

        /**
         * objMoveToSpeed
         * Geschwindigkeit mit der das Model im Bezug zum Player bewegt wird.
         * Kann mit /uoSetMoveSpeed geaendert werden.
         */
        private float objMoveToSpeed = 0.95f;


        private UserObjectLoader plugin;

        /**
         * Marks the model interactable with a pickup crosshair, which also keeps ModelLoader from
         * destroying it on the next preview. The rotation step is a full turn divided by
         * plugin.iRotationSteps: with 36 steps it is about 0.1745 rad per key press. A non-empty
         * moveStep property replaces the default 0.05 and must parse as a float, otherwise the
         * constructor throws NumberFormatException.
         */
        public ModelPlacementThread(UserObjectLoader oPlugin, World3DModel oModelToPos, Player playerToSet, int delayMS) {
                super("Model Placement Thread");
                this.plugin = oPlugin;
                this.previewModel = oModelToPos;
                this.previewModel.setInteractable(true);
                this.previewModel.setInteractionCrosshair(Crosshair.Pickup);
                this.previewModel.setHittable(true);
                this.player = playerToSet;
                this.delayMili = delayMS;

                refrModelPosition();
                rx = previewModel.getRotation().x;
                ry = previewModel.getRotation().y;
                rz = previewModel.getRotation().z;

                modelScale = previewModel.getScale();
                // A starting scale of 0.9 gives 0.045 per press, so 20 plus presses double it to
                // 1.8.
                modelScaleFaktor = modelScale / 20f;
                modelScaleOrginal = modelScale;



                isPutDown = false;
                iPutDown = 0;

                rotStep = (float)(Math.PI *2) / plugin.iRotationSteps;


                String moveStepStr = plugin.getProp("moveStep");
                if (moveStepStr.length() >= 1) {
                        moveStep = Float.parseFloat(moveStepStr);
                }

                distanceToModel = plugin.fDistanceToModel;

        }



        /**
         * Swaps the model only after a put-down and resets the counter, so the new model again
         * needs two put-downs. isPutDown stays true, so the loop does not drag the new model until
         * an interaction lifts it.
         */
        public void setModel(World3DModel oModelToPos) {
                if (isPutDown) {
                        this.previewModel = oModelToPos;
                        iPutDown = 0;
                }
        }


        @Override
        public void run() {

                // Turns on key events for this player, which onPlayerKeyInput relies on.
                player.setListenForKeyInput(true);
                if(plugin.showDeveloperInfos){
                        System.out.println("Thread - START " + currentThread().getName());
                        player.sendTextMessage("Thread - START " + currentThread().getName());
                }

                while (!currentThread().isInterrupted()) {
                        try {

                                if (delayMili >= 10) {
                                        sleep(delayMili);
                                }

                                // The model follows only while not put down; once set down the
                                // loop idles until an interaction lifts it.
                                if(previewModel != null && !isPutDown ) {
                                        Vector3f viewDir = player.getViewDirection();
                                        Vector3f playerPos = player.getPosition();
                                        // Copies the player position before adding, so the
                                        // player's own vector is not changed. At (0, 10, 0)
                                        // looking along (0, 0, 1) with distance 3.5 the target is
                                        // (0, 10, 3.5). Unlike ModelLoader, the vertical part of
                                        // the view is used too.
                                        Vector3f previewPos = new Vector3f(playerPos).addLocal( viewDir.getX() * distanceToModel, viewDir.getY() * distanceToModel, viewDir.getZ() * distanceToModel );
                                        previewModel.moveTo(previewPos, objMoveToSpeed);

                                        // Reads the position back so key nudges start from where
                                        // the model is now.
                                        refrModelPosition();
                                } else {
                                        if (previewModel == null) {
                                                // Without a model the thread interrupts itself, and
                                                // the loop check then ends it.
                                                this.interrupt();
                                        }
                                }
                        } catch (InterruptedException exc) {
                                System.out.println(" ");
                                System.out.println(exc.getMessage());
                                exc.printStackTrace();
                                // An interrupt during sleep returns here, skipping the end message
                                // below.
                                return;
                        }
                }//end  while (!currentThread().isInterrupted())

                if(plugin.showDeveloperInfos){
                        System.out.println("Thread - END " + currentThread().getName());
                        player.sendTextMessage("Thread - Interrupted " + currentThread().getName());
                }

        }


        /**
         * Sets the model down and re-sends it to every connected player. The first call only stops
         * following. The second consecutive call fires ModelPutDownEvent and then stops placement
         * through the plugin. A failing event handler is reported to the player but does not
         * prevent the stop.
         */
        public void modelPutDown() {
                isPutDown = true;
                iPutDown++;
                for (Player onlinePlayer : plugin.getServer().getAllPlayers()) {
                        if (plugin.getServer().isPlayerConnected(onlinePlayer.getName())){
                                onlinePlayer.removeWorldElement(previewModel);
                                onlinePlayer.addWorldElement(previewModel);
                        }
                }

                try {
                        if (iPutDown >= 2) {
                                ModelPutDownEvent evt = new ModelPutDownEvent(previewModel, player);
                                plugin.triggerEvent(evt);
                        }
                } catch (Exception exc) {
                        player.sendTextMessage("Error:  Leider ist ein Fehler bei triggerEvent() aufgetreten");
                        player.sendTextMessage(exc.getMessage());
                        System.out.println(exc.getMessage());
                        exc.printStackTrace();
                }

                if (iPutDown >= 2) {
                        player.sendTextMessage("Objekt ist endgoeltig positioniert.");
                        System.out.println(this.getClass() + "  modelPutDown() ");
                        System.out.println("  iPutDown = " + iPutDown);
                        if(plugin.showDeveloperInfos){
                                player.sendTextMessage("  iPutDown = " + iPutDown);
                        }

                        plugin.placementThreadStop();
                }


        }



        private void refrModelPosition() {
                posX = previewModel.getPosition().x;
                posY = previewModel.getPosition().y;
                posZ = previewModel.getPosition().z;
        }


        /**
         * Re-sends the model to each connected player, waits 10 ms on the calling thread and
         * refreshes; if that wait is interrupted the refresh is skipped.
         */
        private void refreshPreviewModel() {
                try {
                        for (Player onlinePlayer : plugin.getServer().getAllPlayers()) {
                                if (plugin.getServer().isPlayerConnected(onlinePlayer.getName())){
                                        onlinePlayer.removeWorldElement(previewModel);
                                        onlinePlayer.addWorldElement(previewModel);
                                }
                        }
                        sleep(10);
                        previewModel.refresh();
                } catch (InterruptedException e) {
                        return;
                }
        }



        /**
         * Toggles put-down for any player whose allowPlacement attribute is true, and players
         * without it are ignored. Setting down here does not count toward the final put-down.
         * Lifting resets the count, so two more put-downs are needed afterwards.
         */
        @EventMethod
        public void onPlayerInteract(PlayerElementInteractionEvent evt) {
                Player pl = evt.getPlayer();
                boolean isAllowPlc = false;
                if(pl.hasAttribute("allowPlacement")){
                        isAllowPlc = (Boolean)pl.getAttribute("allowPlacement");
                }

                if(! isAllowPlc ) {
                        return;
                }


                if(! isPutDown ) {
                        isPutDown = true;

                } else {
                        isPutDown = false;
                        iPutDown = 0;

                }
                refreshPreviewModel();
        }

        /**
         * Keyboard controls for moving, rotating and scaling the model.
         * @param evt key event of the player
         */
        @EventMethod
        public void onPlayerKeyInput(PlayerKeyEvent evt) {
                Player pk = evt.getPlayer();
                // Ignores keys from other players, events with no model and presses after the
                // final put-down.
                if(!Objects.equals(pk.getName(), this.player.getName())) return;
                if(previewModel == null) return;
                if(iPutDown >= 2) return;


                // Only key presses act; each check is independent, and since the codes differ one
                // event matches at most one of them.
                if (evt.isPressed()){
                        if (evt.getKeyCode() == 25) { // P
                                modelPutDown();
                        }

                        if (evt.getKeyCode() == 78) { // numpad +
                                modelScale = modelScale + modelScaleFaktor;
                                previewModel.setScale(modelScale);
                                this.player.sendTextMessage("modelScale:  " + modelScale);
                        }
                        if (evt.getKeyCode() == 74) { // numpad -
                                modelScale = modelScale - modelScaleFaktor;
                                previewModel.setScale(modelScale);
                                this.player.sendTextMessage("modelScale:  " + modelScale);
                        }
                        // Restores zero rotation and the scale seen at construction; position is
                        // left as is.
                        if (evt.getKeyCode() == 14) { // backspace
                                rx = 0f;
                                ry = 0f;
                                rz = 0f;
                                previewModel.setRotation(rx, ry, rz);

                                modelScale = modelScaleOrginal;
                                previewModel.setScale(modelScale);
                                this.player.sendTextMessage("modelScale:  " + modelScale);
                        }

                        // Decrements wrap by adding a full turn once the angle reaches zero or
                        // below: with a step of 0.1745, rx 0.1 becomes about 6.2087. Increments
                        // reset to exactly 0 at a full turn, dropping any remainder.
                        if (evt.getKeyCode() == 71 ) { // numpad 7
                                rx = rx - rotStep;
                                if (rx <= 0) { rx = rx + (float)(Math.PI *2); }
                                previewModel.setRotation(rx, ry, rz);
                        }
                        if (evt.getKeyCode() == 79) { // numpad 1
                                rx = rx + rotStep;
                                if (rx >= (float)(Math.PI *2)) { rx = 0; }
                                previewModel.setRotation(rx, ry, rz);
                        }

                        if (evt.getKeyCode() == 75 ) { // numpad 4
                                ry = ry - rotStep;
                                if (ry <= 0) { ry = ry + (float)(Math.PI *2); }
                                previewModel.setRotation(rx, ry, rz);
                        }
                        if (evt.getKeyCode() == 77) { // numpad 6
                                ry = ry + rotStep;
                                if (ry >= (float)(Math.PI *2)) { ry = 0; }
                                previewModel.setRotation(rx, ry, rz);
                        }

                        if (evt.getKeyCode() == 73 ) { // numpad 9
                                rz = rz - rotStep;
                                if (rz <= 0) { rz = rz + (float)(Math.PI *2); }
                                previewModel.setRotation(rx, ry, rz);
                        }
                        if (evt.getKeyCode() == 81) { // numpad 3
                                rz = rz + rotStep;
                                if (rz >= (float)(Math.PI *2)) { rz = 0; }
                                previewModel.setRotation(rx, ry, rz);
                        }

                        // Position nudges change the working copy directly. While the model still
                        // follows the view, the loop pulls it back and overwrites the copy on its
                        // next pass, so nudges last only after a put-down.
                        if ( evt.getKeyCode() == 203 ) { // left
                                posX = posX - moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }
                        if (evt.getKeyCode() == 205) { // right
                                posX = posX + moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }
                        if ( evt.getKeyCode() == 201 ) { // page up
                                posY = posY + moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }
                        if (evt.getKeyCode() == 209) { // page down
                                posY = posY - moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }
                        if ( evt.getKeyCode() == 200 ) { // up
                                posZ = posZ + moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }
                        if (evt.getKeyCode() == 208) { // down
                                posZ = posZ - moveStep;
                                previewModel.setPosition(posX, posY, posZ);
                        }

                        // Runs after every press, even of keys that changed nothing.
                        refreshPreviewModel();
                }
        }

        /**
         * Commands are matched on the first space-separated word and accepted from any player;
         * /modelPutDown and /uolOK act like pressing P.
         */
        @EventMethod
        public void onCommand(PlayerCommandEvent event){
                Player myPlayer = event.getPlayer();
                String[] cmd = event.getCommand().split(" ");

                if(cmd[0].equals("/modelPutDown")){
                        modelPutDown();
                }
                if(cmd[0].equals("/uolOK")){
                        modelPutDown();
                }
                if(cmd[0].equals("/PlacementThrStop")){
                        plugin.placementThreadStop();
                }
                // Needs a second word: /uoSetMoveSpeed 0.5 makes the next moveTo use speed 0.5,
                // and a value that is not a number is ignored without a message.
                if(cmd[0].equals("/uoSetMoveSpeed") && cmd.length >= 2){
                        try {
                                objMoveToSpeed = Float.parseFloat(cmd[1]);
                        } catch (NumberFormatException exc) {
                                return;
                        }
                        myPlayer.sendTextMessage("new objMoveToSpeed is  " + objMoveToSpeed);
                }

        }






}//end de.quareria.userobjectloader.ModelPlacementThread

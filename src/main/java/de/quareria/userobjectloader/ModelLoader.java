/*
 * Builds a 3D world model from a small text definition of key:value lines and shows it as a slowly
 * spinning preview a few units in front of the current player. The public LoadModel checks the
 * file extension and stops the previous spinner. Unless the old preview is interactable, it
 * destroys that too. It then has the private LoadModel parse the file and create the model from
 * files under the plugin's assets directory. Finally it positions the model, starts a
 * RotationThread and sends the element to every connected player. previewModel and rotateThread
 * hold the current preview between calls, and stopPreview, stopRotateThread and dispose end them.
 * Read and number errors during parsing are reported as chat messages to all players rather than
 * thrown.
 */
package de.quareria.userobjectloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;

import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.CollisionShape;
import net.risingworld.api.utils.ImageInformation;
import net.risingworld.api.utils.ModelInformation;
import net.risingworld.api.utils.Vector3f;
import net.risingworld.api.worldelements.World3DModel;

public class ModelLoader{

        private UserObjectLoader plugin;

        /**
         * Set once in the constructor to the plugin path plus "/assets"; model and texture names
         * from a definition file are appended to it with "/".
         */
        private String fileDir = "";

        /**
         * The model currently shown; replaced by each load and set to null by stopPreview and
         * dispose, which makes a second stopPreview return early.
         */
        public World3DModel previewModel = null;

        public RotationThread rotateThread;

        /**
         * Rotation read from the last definition file; reset to zero at the start of every parse,
         * so a file without rx, ry or rz lines gives no rotation.
         */
        private float rx = 0;
        private float ry = 0;
        private float rz = 0;
        Timer timer = new Timer();


        public ModelLoader(UserObjectLoader oPlugin) {
                this.plugin = oPlugin;
                fileDir = plugin.getPath() + "/assets";
        }


        /**
         * Interrupts the spinner, destroys the preview and cancels the timer, after which
         * java.util.Timer rejects any further scheduling.
         */
        public void dispose() {
                System.out.println(" class ModelLoader   dispose() ");
                if (rotateThread != null) {
                        rotateThread.interrupt();
                }
                if (previewModel != null) {
                        previewModel.destroy();
                        previewModel = null;
                }
                timer.cancel();
        }




        /**
         * Interrupts the spinner first, even when no preview exists, then takes the preview away
         * from every connected player, destroys it and clears the field.
         */
        public void stopPreview() {

                if (rotateThread != null) {
                        rotateThread.interrupt();
                }

                if (previewModel == null) {
                        return;
                }

                for (Player onlinePlayer : plugin.getServer().getAllPlayers()) {
                        if (plugin.getServer().isPlayerConnected(onlinePlayer.getName())){
                                onlinePlayer.removeWorldElement(previewModel);
                        }
                }
                previewModel.destroy();
                previewModel = null;
        }




        /**
         * Files whose name does not end in .model, in any letter case, are ignored before anything
         * is stopped. An earlier preview is destroyed only if it is not interactable, so a model
         * handed to ModelPlacementThread, which marks it interactable, survives a new preview.
         */
        public void LoadModel(File modelDefFile, boolean isPreview) {
                System.out.println("ModelLoader.LoadModel ");

                String sFileName = modelDefFile.getName();
                if (!sFileName.toLowerCase().endsWith(".model")) {
                        return;
                }

                if (rotateThread != null) {
                        rotateThread.interrupt();
                }

                if (previewModel != null) {
                        if (!previewModel.isInteractable()) {
                                previewModel.destroy();
                        }
                }
                // Null comes back when the definition names no model, or the model file is missing
                // or too big; the method then stops with the old rotation thread already
                // interrupted.
                previewModel = LoadModel(modelDefFile.toString());

                if(previewModel == null){
                        return;
                }

                Vector3f viewDir = plugin.currPlayer.getViewDirection();

                Vector3f previewPos = plugin.currPlayer.getPosition();
                // Offsets four units along the horizontal part of the view direction and keeps the
                // player's height: at (10, 5, 20) looking along (0.6, -0.2, 0.8) the preview lands
                // at (12.4, 5, 23.2).
                previewPos.addLocal(viewDir.x * 4, 0, viewDir.z * 4);

                previewModel.setPosition(previewPos.x, previewPos.y, previewPos.z);
                plugin.currPlayer.sendTextMessage(previewPos.toString());

                // Spins by one step every 350 ms, starting from the rotation set by the definition
                // file.
                rotateThread = new RotationThread(previewModel, plugin.currPlayer, 350);
                rotateThread.start();

                // Removing before adding makes each connected player receive the element afresh,
                // also when it was already shown.
                for (Player onlinePlayer : plugin.getServer().getAllPlayers()) {
                        if (plugin.getServer().isPlayerConnected(onlinePlayer.getName())){
                                onlinePlayer.removeWorldElement(previewModel);
                                onlinePlayer.addWorldElement(previewModel);
                        }
                }
        }
        /**
         * Only lines that split into exactly two parts on ':' are used, so a value containing a
         * colon or a line without one is skipped. Keys are matched case-sensitively and untrimmed,
         * unknown keys are ignored and a repeated key keeps its last value. A number that fails to
         * parse aborts reading, but values already read are kept, so the model can still be built
         * from them.
         */
        private World3DModel LoadModel(String sFilePath) {

                World3DModel model3d = null;

                String strModel = null;
                String strTexture = "";

                float px = 0;
                float py = 0;
                float pz = 0;
                float scale = 0.9f;
                String world = null;
                rx = 0;
                ry = 0;
                rz = 0;

                try (BufferedReader br = new BufferedReader(new FileReader(sFilePath))) {

                        String line = "";
                        while ((line = br.readLine()) != null) {

                                String[] sp = line.split(":");


                                if (sp.length == 2) {
                                        switch (sp[0]) {

                                                case "model":
                                                        strModel = sp[1];
                                                        break;
                                                case "texture":
                                                        strTexture = sp[1];
                                                        break;
                                                case "px":
                                                        px = Float.parseFloat(sp[1]);
                                                        break;
                                                case "py":
                                                        py = Float.parseFloat(sp[1]);
                                                        break;
                                                case "pz":
                                                        pz = Float.parseFloat(sp[1]);
                                                        break;
                                                case "rx":
                                                        rx = Float.parseFloat(sp[1]);
                                                        break;
                                                case "ry":
                                                        ry = Float.parseFloat(sp[1]);
                                                        break;
                                                case "rz":
                                                        rz = Float.parseFloat(sp[1]);
                                                        break;
                                                case "scale":
                                                        scale = Float.parseFloat(sp[1]);
                                                        break;
                                                case "world":
                                                        world = sp[1];
                                                        break;
                                        }
                                }
                        }
                } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        sendMessageToAllPlayer("ModelLoader.LoadModel() Error: " + ex.getMessage());
                } catch (IOException | NumberFormatException ex) {
                        ex.printStackTrace();
                        sendMessageToAllPlayer("ModelLoader.LoadModel() Error: " + ex.getMessage());
                }

                // A model is built only if a model line was read; its file is first checked for
                // existence and size under the assets directory.
                if (strModel != null && strTexture != null) {
                        File fileModel = new File(fileDir + "/" + strModel);
                        if (!fileModel.exists()) {
                                plugin.currPlayer.sendTextMessage("[#AB0000]obj file NOT found !!! ");
                                return null;
                        }else{
                                long maxSize = plugin.maxObjFileSize;
                                // The limit is exclusive: with maxObjFileSize 1000 a file of
                                // exactly 1000 bytes is rejected.
                                if (fileModel.length() >= maxSize) {
                                        plugin.currPlayer.sendTextMessage("[#AB1200]obj file is to big !   max size is " + maxSize + " bytes ");
                                        System.out.println("obj file is to big ");
                                        return null;
                                }
                        }

                        ModelInformation model = new ModelInformation(fileDir + "/" + strModel);

                        ImageInformation texture = null;
                        // Without a texture line strTexture keeps its initial empty value and an
                        // ImageInformation with an empty path is used.
                        if (strTexture != null && strTexture != "") {
                                texture = new ImageInformation(fileDir + "/" + strTexture);
                        }else{
                                System.out.println("Texture is empty ");
                                texture = new ImageInformation("");
                        }

                        model3d = new World3DModel(model, texture);
                        if (model3d != null) {
                                model3d.setLightingEnabled(true);
                                model3d.setCollisionShape(CollisionShape.createHullCollisionShape());
                                // Placeholder position; the public LoadModel overwrites it with
                                // the point in front of the player.
                                model3d.setPosition(1, 10, 1);
                                model3d.setRotation(rx, ry, rz);
                                model3d.setScale(scale);
                                model3d.setHittable(true);
                        }
                }
                return model3d;
        }



        /**
         * Requires both previewModel and rotateThread to be set, since both are dereferenced
         * without checks; zeroes the rotation, then interrupts the spinner.
         */
        public void stopRotateThread() {
                previewModel.setRotation(0f, 0f, 0f);
                rotateThread.interrupt();
        }






        /**
         * Spins a model about its y axis on its own thread until interrupted, starting from the
         * rotation the model has when the thread is created.
         */
        private static class RotationThread extends Thread{


                private int delayMili = 500;

                private World3DModel previewModel = null;
                private Player player = null;



                private float rx = 0;
                private float ry = 0;
                private float rz = 0;

                public RotationThread(World3DModel oModelToRotate, Player player, int delayMS){

                        this.previewModel = oModelToRotate;
                        this.player = player;
                        this.delayMili = delayMS;

                        rx = previewModel.getRotation().getX();
                        ry = previewModel.getRotation().getY();
                        rz = previewModel.getRotation().getZ();
                }


                @Override
                public void run(){

                        // Each pass adds 0.5 to ry, waits delayMili milliseconds, then applies and
                        // refreshes. An interrupt during the sleep ends the loop through the
                        // catch; one arriving between sleeps is seen at the next loop check.
                        while (!currentThread().isInterrupted()) {

                                ry = ry + 0.5f;

                                try {

                                        sleep(delayMili);

                                        if (previewModel != null) {
                                                previewModel.setRotation(rx, ry, rz);
                                                previewModel.refresh();
                                        }

                                } catch (InterruptedException e) {
                                        break;
                                }


                                // Wraps ry to 0 once it reaches 380; with steps of 0.5 that is
                                // after 760 passes, about 266 seconds at the 350 ms delay.
                                if(ry >= 380){
                                        ry = 0;
                                }

                        }//end  while (!currentThread().isInterrupted())

                }




        }






        /**
         * Sends the text to every player the server reports as connected; used for parse errors,
         * which reach all players rather than only the current one.
         */
        private void sendMessageToAllPlayer(String sMessage) {
                for (Player onlinePlayer : plugin.getServer().getAllPlayers()) {
                        if (plugin.getServer().isPlayerConnected(onlinePlayer.getName())){
                                onlinePlayer.sendTextMessage(sMessage);
                        }
                }
        }


}//end de.quareria.userobjectloader.ModelLoader

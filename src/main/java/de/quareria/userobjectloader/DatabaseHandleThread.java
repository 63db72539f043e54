/*
 * Saves user-placed 3D models as rows of a world database table and rebuilds them in the world.
 * The constructor gets the plugin's world database, creates the table if needed, turns every
 * stored row into a World3DModel that is shown to connected players and added to
 * plugin.userModels, and then rewrites the whole table from that list. The event handlers keep
 * table and list in step: a put-down event writes a row, a permitted hit deletes the row and the
 * model, and an interaction passes a pickup model to the plugin for placing. The run loop only
 * sleeps in steps of delayMili until the thread is interrupted.
 */
package de.quareria.userobjectloader;

import de.quareria.userobjectloader.events.ModelPutDownEvent;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import net.risingworld.api.database.DatabaseType;
import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.Threading;
import net.risingworld.api.events.player.PlayerElementHitEvent;
import net.risingworld.api.events.player.PlayerElementInteractionEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.CollisionShape;
import net.risingworld.api.utils.Crosshair;
import net.risingworld.api.utils.ImageInformation;
import net.risingworld.api.utils.ModelInformation;
import net.risingworld.api.utils.Quaternion;
import net.risingworld.api.utils.Utils;
import net.risingworld.api.worldelements.World3DModel;
import net.risingworld.api.worldelements.WorldElement;

public class DatabaseHandleThread extends Thread implements Listener 
{
	/**
	 * Set to true at the end of loadModelsFromDataBase, even when the query failed; run only reads
	 * it.
	 */
	private boolean isModelsLoaded = false;
	/**
	 * Pause in milliseconds for each pass of the run loop; the constructor replaces the default.
	 */
	private int delayMili = 250;
	public World3DModel previewModel = null;
	/**
	 * Last player seen in an interaction or put-down event; shared by the handlers and used by
	 * insertIntoTable to report a null model, so it stays null until the first such event.
	 */
	private Player player = null;
	private WorldDatabase dataBase = null;
	/**
	 * Source of the world database, the userModels list, the server and the plugin path.
	 */
	private UserObjectLoader plugin ;
	
	public DatabaseHandleThread (UserObjectLoader oPluginToSet, int delayMS)
	{
		super ( "Database Handle Thread" );
		
		this.plugin = oPluginToSet;
		this.delayMili = delayMS;
		 
		try
		{
			// A SecurityException here is only logged, and construction goes on at normal
			// priority.
			setPriority(Thread.MIN_PRIORITY);
		} 
		catch (java.lang.SecurityException exc)
		{
			System.out.println (  exc.getMessage());
			exc.printStackTrace( );
		}

		dataBase = plugin.getWorldDatabase( );
		// Without a database the constructor returns early, so no table is created and nothing is
		// loaded.
		if ( dataBase == null )
		{
			System.out.println (  "Error:  dataBase == null ");

			System.out.println (  "Fehler: speichern und laden von Modellen nicht moeglich "); 
			try
			{
				this.finalize();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			this.interrupt();

			return;
		}

		if ( this.dataBase.getType()  ==  DatabaseType.SQLite )
			System.out.println (  "World uses an SQLite database" );
		else
		if ( this.dataBase.getType()  == DatabaseType.MySQL)
			System.out.println (  "World uses a MySQL database" );

		// The table must exist before the SELECT in loadModelsFromDataBase.
		createTable();
 
		loadModelsFromDataBase();
		
		// After loading, the table is emptied and refilled from the list, so rows whose model
		// failed to load are dropped and each row gets the ID of its newly created model. With an
		// empty list the table is left as it was.
		if ( ! plugin.userModels.isEmpty( ) )
       		insertIntoTable( plugin.userModels );
 	 
	}
	
	public void createTable()
	{
		System.out.println (  "execute  Create Table  IF NOT EXISTS `User3DModels`  "); 
			 
		// Position and rotation are kept as space-separated number strings. IsPickup and Price are
		// never written here, so rows take their defaults of 0 and 10. The unique pair (InGameID,
		// ModelFilename) is what lets INSERT OR REPLACE overwrite an existing row.
		String sp = "";
		sp += " `InGameID`  INTEGER  default 0, " ; 
		sp += " `ModelFilename`   VARCHAR(128)  NOT NULL, " ;
		sp += " `TextureFilename` VARCHAR(128)  NOT NULL, " ; 
		sp += " `Position`  VARCHAR(64)  NOT NULL, " ;
		sp += " `Rotation`  VARCHAR(96), ";
		sp += " `Scale`  REAL   NOT NULL, " ;
		sp += " `IsPickup`  BOOLEAN default 0, " ;
		sp += " `Price`  INTEGER   DEFAULT 10,  " ;
	    sp += " CONSTRAINT name_unique UNIQUE (InGameID, ModelFilename) " ;
	    
	    
		this.dataBase.execute( "CREATE TABLE IF NOT EXISTS `User3DModels` " +
	            "(`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
	            sp +
	            " ); ");
	}
	
	public void insertIntoTable(World3DModel modelToInsert, boolean isPickup)
	{
		System.out.println ( " ");
		System.out.println ( getClass()  +  "  insertIntoTable()  - in Datenbank schreiben "); 

		// A null model or a model with no position returns without writing anything.
		if (  modelToInsert == null  )  
		{
		    if( player != null )
				player.sendTextMessage (   " modelToInsert == null ");
			System.out.println ( "UOL]   modelToInsert == null  !!! ");
			return;
		}
			
		// The world element ID becomes InGameID, the key deleteFromTable matches on.
		int inGameID = modelToInsert.getID();
		if ( modelToInsert.getPosition() == null )
		{ 
		   return; 
		}
			 
		// ".obj" is appended to the model name and the texture keeps its own extension, so a model
		// file "chair" is stored as "chair.obj". placeObjectOnWorld later joins these names to the
		// assets folder.
		String sModelFilename = modelToInsert.getModel( ).getFilename() + ".obj";
		String sTextureFilename = modelToInsert.getTexture( ).getFilename() + "." + modelToInsert.getTexture( ).getExtension();
	 	// A position of (10.5, 3.0, -2.25) is stored as "10.5 3.0 -2.25" and split on spaces when
	 	// loading.
	 	String sPos = modelToInsert.getPosition().getX() +"";
		sPos += " " + modelToInsert.getPosition().getY()   ;
	 	sPos += " " + modelToInsert.getPosition().getZ()   ; 
	 	// The rotation is saved as four quaternion parts x y z w, so loading takes the quaternion
	 	// branch.
	 	String sRotat = modelToInsert.getRotation().getX()+"";
		sRotat += " " + modelToInsert.getRotation().getY()   ;
	 	sRotat += " " + modelToInsert.getRotation().getZ()   ;
	 	sRotat += " " + modelToInsert.getRotation().getW()   ;
		
		System.out.println (  " "+inGameID + "]  " +  sModelFilename + ",  " + sTextureFilename + ",  "   +  "pos.:(" + sPos + ") " ); 
        
		String sRows = "InGameID, ModelFilename, TextureFilename, Position, Rotation, ";
		sRows += "Scale";

		// quotes in file names are doubled so they stay inside the SQL string literals
		String sValues  =  inGameID  + ", '" + sModelFilename.replace("'", "''")  + "', '" + sTextureFilename.replace("'", "''")  + "',  ";
		sValues += "'" + sPos + "', " ;
		sValues += "'" + sRotat + "', " ;
		sValues += " "+modelToInsert.getScale() + " " ;
		
		System.out.println ( " dataBase.executeUpdate() "); 
		
		// Saving the same model ID and file twice replaces the row instead of adding a second one.
		dataBase.executeUpdate( "INSERT OR REPLACE INTO `User3DModels` ("+ sRows +") " + 
									" VALUES ("+ sValues +"); ");
	  
		
	}

	public void deleteFromTable(int inGameID)
	{
		System.out.println ( " ");
		System.out.println ( getClass()  +  "  deleteFromTable()  - World3DModel ID  " + inGameID ); 
	  
	 	
		// Every row with this InGameID is removed, whatever its file name.
		dataBase.execute( "DELETE FROM `User3DModels`  WHERE  InGameID=" + inGameID +"; " );
		
	}
	
	 
	private void truncateTable()
	{
		System.out.println (  "UOL]  " + getClass()  +  "  truncateTable() "); 
		// Removes all rows. The following sleep is Thread.sleep, so it pauses the calling thread,
		// which is the constructing thread when called from the constructor.
		dataBase.execute("DELETE FROM `User3DModels`; ");
		try
		{
			sleep(50);
		}
		catch (InterruptedException e)
		{ 
		}
	}
	
	public void run( )
	{ 
		System.out.println ( " ");
		System.out.println ( "Thread - START " + Thread.currentThread().getName() );
		

		// The loop ends only when the interrupt flag is set or a sleep is interrupted, which
		// returns from run.
		while ( (    ! Thread.currentThread().isInterrupted() )   )
		{
			try
			{
				sleep(delayMili);
					  
				// Until loading is done, each pass only adds a further 50 ms pause.
				if ( ! isModelsLoaded )
				{
					sleep(50) ;
						    	
					if ( ! plugin.userModels.isEmpty( ) )
					{ 
					}
				}
			} 
			catch (InterruptedException exc)
			{
				System.out.println ( " ");
				System.out.println ( exc.getMessage() ); 
				exc.printStackTrace(  );
				return;
			}
		}
		
		
	}
	
	private void loadModelsFromDataBase( )
	{
		if ( dataBase == null  )
		{
			return;
		} 
		System.out.println (  "UOL]  " + getClass()  +  "  loadModelsFromDataBase() "); 
		
		// The list is cleared first so it holds only the models rebuilt from the rows.
		plugin.userModels.clear( );
		
		
		String sqlCommand = "SELECT * FROM `User3DModels` ";

		// try-with-resources closes the result set. On an SQLException the models read so far stay
		// loaded, and isModelsLoaded is still set.
		try ( ResultSet dbRes = dataBase.executeQuery( sqlCommand ) )
		{
		 
			while ( dbRes.next() )
			{ 
				 placeObjectOnWorld ( dbRes ); 
			}
			 
		}
		catch (SQLException exc)
		{
			System.out.println ( "  "  );
			System.out.println ( exc.getMessage() );
			exc.printStackTrace(  );
		}
		
		isModelsLoaded = true;
	}
	
	public void insertIntoTable (   ArrayList<World3DModel> userModelsList  )
	{ 
		// Full rewrite: empty the table, pause 250 ms, then insert each model whose model filename
		// is not null. An interrupt during the pause is caught and the rewrite goes on.
		truncateTable( );

		try
		{
		  sleep(250);
		}
		catch (InterruptedException e)
		{
		}
		
		 
		for ( World3DModel modelToInsert : userModelsList )
	    {
	      String sFilename = modelToInsert.getModel( ).getFilename( );
	      if ( sFilename != null  )
	      {
	    	  insertIntoTable ( modelToInsert, false  );
	      }
	    }

		
		System.out.println (  "UOL]  " + getClass()  +  "   Database rewrite  finish "); 
		System.out.println (  "   "); 
		 
	}
 
	
	private void placeObjectOnWorld( ResultSet dbRes )
	{
		System.out.println ( " ");
		System.out.println (  "placeObjectOnWorld( ResultSet dbRes ) ");

		String sModelFilename = "" ;
		String sTextureFilename = "" ;
		String sPos = "" ;
		String[] posValues = null;
		String sRotat = "";
		float fScale = 1.0f ;
		
		if (dbRes == null)
		{
			return;
		}
		
		try
		{
			// If any column read fails, this row is skipped and loading moves on to the next one.
			sModelFilename = dbRes.getString ("ModelFilename"); 
			sTextureFilename = dbRes.getString ("TextureFilename");
			sPos = dbRes.getString ("Position");
			
			sRotat = dbRes.getString ("Rotation");
			fScale = dbRes.getFloat ("Scale");
		}
		catch (SQLException exc)
		{ 
			System.out.println ( exc.getMessage() );
			return;
		}
		
		// Rows with an empty model name or no position are skipped.
		if (  "".equals( sModelFilename ) || sPos == null || sPos.isEmpty( ) )     return; 
		String fileDir = plugin.getPath( ) + "/assets";
 
	    ModelInformation modelInf =  null;
	    ImageInformation textureInf =  null;
	    
	    World3DModel model3d = null;
		float posX  = 0.0f;
		float posY  = 0.0f;
		float posZ  = 0.0f;
		float rotX = 0.0f;
		float rotY = 0.0f;
		float rotZ = 0.0f;
		float rotW = 0.0f;

		// Any exception while building the model information, the texture or the model skips the
		// row, so one bad file does not stop the rest.
		try
	    {
	    	modelInf =  new ModelInformation( fileDir +"/"+ sModelFilename  );
	    	textureInf =  new ImageInformation( fileDir +"/"+ sTextureFilename  );

	    	model3d =  new World3DModel( modelInf, textureInf );
			
			posValues  = sPos.split(" ");
	    }
	    catch ( Exception exc )
	    { 
	    	System.out.println ("Fehler !!! Modell nicht geladen !!!");
		    System.out.println ( exc.getMessage() );
		    return;
	    }
			
	    // The position is set only when the first three tokens are numeric; otherwise the model
	    // keeps its default position.
	    if (   Utils.StringUtils.isNumeric( posValues[  0  ] ) 
	    	&& Utils.StringUtils.isNumeric( posValues[  1  ] ) 
	    	&& Utils.StringUtils.isNumeric( posValues[  2  ] )  )
		{
			posX  = Float.parseFloat (  posValues[  0  ] );
			posY  = Float.parseFloat (  posValues[  1  ] );
			posZ  = Float.parseFloat (  posValues[  2  ] );
				
			model3d.setPosition(posX , posY , posZ );
		}
			
	    // Three values are read as Euler angles and four as a quaternion, so "0 0.7071 0 0.7071"
	    // becomes Quaternion(0, 0.7071, 0, 0.7071). With fewer than three values no rotation is
	    // set, and only the first token is checked as numeric.
	    String[] rotValues = sRotat.split( " " );
	    if  (  rotValues.length >= 3 ) //   3 oder 4  (Euler-Winkel oder Quaternion)  
	    {
	    	System.out.println ( " rotValues.length =  " +  rotValues.length  ); 
	    	
			if ( Utils.StringUtils.isNumeric( rotValues[  0  ] ) )
			{
				rotX = Float.parseFloat (  rotValues[  0  ] );
				rotY = Float.parseFloat (  rotValues[  1  ] );
				rotZ = Float.parseFloat (  rotValues[  2  ] );
				if ( rotValues.length == 3 )	model3d.setRotation(rotX  , rotY  , rotZ  );  
				else
				{
					rotW = Float.parseFloat (    rotValues[  3  ] );
					model3d.setRotation( new Quaternion(  rotX  , rotY  , rotZ  , rotW    )    );   
				}
 
			} 
		}
			
		model3d.setScale( fScale );

		// Model Einstellungen--------------------------------------------------------------
	    model3d.setLightingEnabled( true );
		// The Pickup crosshair and the interact and hit flags are what onPlayerInteract and
		// onPlayerElementHitEvent check before acting on a model.
		model3d.setCollisionShape( CollisionShape.createHullCollisionShape());
		model3d.setInteractable( true );
		model3d.setInteractionCrosshair( Crosshair.Pickup );
		model3d.setHittable( true );
 
	   model3d.refresh( );
	    
	   	addModelToWorld ( model3d );

	    
	}
	
	private void addModelToWorld ( World3DModel oModelToAdd  )
	{
		// Removing before adding keeps a player from holding the element twice. Only players
		// connected at this moment get the model here.
		for ( Player onlinePlayer : plugin.getServer().getAllPlayers() )
		{
			if ( plugin.getServer().isPlayerConnected(onlinePlayer.getName() )  )
			{
				onlinePlayer.removeWorldElement( oModelToAdd  );	  
				onlinePlayer.addWorldElement( oModelToAdd  );	  
			}

		}
		oModelToAdd.refresh( );

		// The model is added to the list only after it has been shown to players.
		plugin.userModels.add(oModelToAdd );
	}


	//--------------------------------------------------------------------------------------------------------------------------------------
	

	@EventMethod
	public void onPlayerInteract( PlayerElementInteractionEvent evt )
	{
		Player p =  evt.getPlayer();
		player = evt.getPlayer( )  ;
		boolean isAllowPlc = false;
		// A missing allowPlacement attribute counts as not allowed, and a present one is cast to
		// Boolean.
		if ( player.hasAttribute( "allowPlacement" )  )
		{
			isAllowPlc = (Boolean) player.getAttribute( "allowPlacement" );
		}

		WorldElement element = evt.getWorldElement( );
		if ( ! ( element instanceof World3DModel ) )
			return;
		World3DModel temp3dModel = (World3DModel) element;
			
		if (  plugin.showDeveloperInfos   )
		{
			p.sendTextMessage     (" ");
			p.sendTextMessage     ("interact with: " +element.getClass().getName() );
			p.sendTextMessage     (" elem ID: " +element.getID() );
			p.sendTextMessage     (" 3D Model ID: " +temp3dModel.getID() );
			p.sendTextMessage     (" Filename: " +temp3dModel.getModel().getFilename() );
			p.sendTextMessage     (" Crosshair: " +temp3dModel.getInteractionCrosshair() );
		}	
			
			// Only a pickup model touched by a permitted player is handed to the plugin for
			// placing.
			if ( temp3dModel.getInteractionCrosshair() ==  Crosshair.Pickup && isAllowPlc )
			{   
				plugin.setModelToPlace (  temp3dModel , player   );
			}
			
		
	}
	//-----------------------------------------------------------------------------------------------------------------------------
	@EventMethod
	public void onPlayerElementHitEvent (   PlayerElementHitEvent evt  )
	{
		Player pl =  evt.getPlayer( )  ;
		System.out.println (  "UOL]  " + pl.getName() + " Element Hit ");
		boolean isAllowPlc = false;
		if ( pl.hasAttribute( "allowPlacement" )  )
			isAllowPlc = (Boolean) pl.getAttribute( "allowPlacement" );

		// A hit removes a model only for a player with allowPlacement set to true, and only for a
		// pickup model.
		if ( isAllowPlc == false )
		{
			System.out.println ( "UOL]   not allow" );
			return;
		}
			
		WorldElement element = evt.getWorldElement (    );
		if ( ! ( element instanceof World3DModel ) )
			return;
		World3DModel temp3dModel = (World3DModel) element;
		
		// The ID is read after refresh and used as the InGameID key for the delete.
		temp3dModel.refresh( );
		int iElemID = temp3dModel.getID();
		
		System.out.println (  "UOL]   hit WorldElement ID " + iElemID);
			 
		if (temp3dModel.getInteractionCrosshair( ) !=  Crosshair.Pickup   )
		{
			System.out.println ( "UOL]   not  Crosshair.Pickup" );
			return;
		}
	 
	   if (  plugin.showDeveloperInfos  )
	   {
		   pl.sendTextMessage   (      "onPlayerElementHitEvent()  "    );
		   plugin.currPlayer.sendTextMessage("onPlayerElementHitEvent()  ");
		   pl.sendTextMessage   (      "  3D Model ID: " + iElemID   );
		   pl.sendTextMessage   (      "     Filename: " +temp3dModel.getModel().getFilename() );
	   }

	   // The row, the list entry and every connected player's copy are removed, in that order,
	   // before the plugin's placement is stopped and its dialog is cancelled.
	   deleteFromTable( iElemID );
	   plugin.userModels.remove( temp3dModel );
		
		
		for ( Player onlinePlayer : plugin.getServer().getAllPlayers() )
		{
			if ( plugin.getServer().isPlayerConnected(onlinePlayer.getName() )  )
			{ 
				onlinePlayer.removeWorldElement(element );	  
				onlinePlayer.removeWorldElement( temp3dModel  );	  
			}
		}
  
		
	    plugin.placementThreadStop( );
	    plugin.onDialogBoxCancel( );

				
	}

	
	/**
	 * Threaded, so the database write runs off the event caller's thread and uses the shared
	 * player field.
	 */
	@EventMethod(Threading.Threaded)
	public void onModelPutDown (  ModelPutDownEvent event  )
	{
		System.out.println("ModelPutDownEvent: " + event.getMessage());
		
		player    = event.getPlayer( );
		World3DModel temp3dModel  = event.getModel( );
		player.sendTextMessage (  " ");
		player.sendTextMessage (      "ModelPutDownEvent: " + event.getMessage() + " and DB saved. "  ); 
		player.sendTextMessage (      " Filename:   "  +  temp3dModel.getModel( ).getFilename( ) );
		
		// Putting the same model down again replaces its row through INSERT OR REPLACE, and the
		// contains check keeps it from being added to the list twice.
		insertIntoTable( temp3dModel, false );

		if ( ! plugin.userModels.contains(temp3dModel ) )
		{
			plugin.userModels.add(temp3dModel );
		}
		
	}
     
	 
	 
}

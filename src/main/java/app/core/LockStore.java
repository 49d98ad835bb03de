/*
 * Keeps two lists of string pairs, locked and unlocked, in one process-wide object that is
 * serialized whole to the private app file APP_LOCK_DATA after every change. getInstance must run
 * first, because it stores the context that saving and loading use; it then loads the saved object
 * or creates a new one.
 */
package app.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LockStore implements Serializable
{
    /**
     * Holds the shared object and the last context passed in; serialization does not write static
     * fields.
     */
    private static LockStore instance;
    private static Context appContext;
    
    
    private List<StringPair> lockedItems = new ArrayList<StringPair>();
    private List<StringPair> unlockedItems = new ArrayList<StringPair>();
      
    
    
    private LockStore()
    {
        this.saveToDisk();
    }
    
    
    public static LockStore getInstance(Context context)
    {
        // Overwritten on every call, so file access uses the most recent context.
        appContext = context;
        
        if(instance == null)
        {
            instance = loadFromDisk();
            if(instance == null)
                instance = new LockStore();
        }
        
        return instance;
    }
    
    
    public List<StringPair> getUnlockedItems()
    {
        return unlockedItems;
    }
    
    public void addUnlocked(StringPair item)
    {
        // Duplicates by equals are skipped here, while addLocked accepts them; a null item is
        // ignored, but the store is still saved.
        if(item != null && !unlockedItems.contains(item))
        {
           unlockedItems.add(item);   
        }
        this.saveToDisk();
    }
    
    
    public List<StringPair> getLockedItems()
    {
        return lockedItems;
    }
    
    
    public void clearLocked()
    {
        this.lockedItems.clear();
        this.saveToDisk();
    }
    
    
    public void addLocked(StringPair item)
    {
        if (item != null)
        {
           lockedItems.add(item);
        }
        
        this.saveToDisk();
    }
    
    
    public void removeLocked(StringPair item)
    {
        if(item != null && lockedItems.contains(item))
        {
            // remove drops only the first equal entry, so a pair added twice to the locked list
            // remains once.
            lockedItems.remove(item);
        }
        this.saveToDisk();
    }
    

    public void saveToDisk()
    {
        try
        {
            FileOutputStream fout = appContext.openFileOutput("APP_LOCK_DATA", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            // Serializes the static instance together with both lists; I/O failures are printed
            // and otherwise ignored.
            oos.writeObject(instance);
            oos.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns null when the file is missing, unreadable or names an unknown class, and getInstance
     * then builds a new store.
     */
    private static LockStore loadFromDisk()
    {   LockStore ret = null;
    
        try
        {
            FileInputStream fin = appContext.openFileInput("APP_LOCK_DATA");
            ObjectInputStream ois = new ObjectInputStream(fin);
            ret = (LockStore)ois.readObject();
            ois.close();
        }
        catch (FileNotFoundException fnfe)
        {
            System.out.println("file not found");
        }
        catch(IOException ioe)
        {
            System.out.println("IO exception");
        }
        catch (ClassNotFoundException cnfe)
        {
            System.out.println("Class not found exception");
        }
        
        return ret;
    }
    
    
    
}

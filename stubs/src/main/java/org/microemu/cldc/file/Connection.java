/*
 * Stand-in for the iDEN handset's flat file system behind Connector.open("file://NAME"), which
 * MicroEmulator does not provide. MicroEmulator looks this class up by the URL scheme. Each NAME
 * is a plain file in the folder named by the system property "iden.file.dir" (the system temp
 * folder when unset); a missing file reads as empty, and writing replaces the whole content.
 */
package org.microemu.cldc.file;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Every stream uses the file chosen by the last openConnection call, and close does nothing, so
 * each stream has to be closed on its own. Opening an output stream first creates any missing
 * parent folders.
 */
public class Connection implements ConnectionImplementation, StreamConnection
{
    private File file;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException
    {
        // MicroEmulator makes a new instance of this class for every Connector.open.
        String folder = System.getProperty("iden.file.dir", System.getProperty("java.io.tmpdir"));
        file = new File(folder, name.substring(name.indexOf("://") + 3));
        return this;
    }

    public InputStream openInputStream() throws IOException
    {
        return new ByteArrayInputStream(file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0]);
    }

    public DataInputStream openDataInputStream() throws IOException
    {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException
    {
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    public DataOutputStream openDataOutputStream() throws IOException
    {
        return new DataOutputStream(openOutputStream());
    }

    public void close()
    {
    }
}

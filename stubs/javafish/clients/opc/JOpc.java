/*
 * Stand-in for the JEasyOPC client javafish.clients.opc.JOpc (a Windows OPC-DA COM wrapper, not served by a
 * registry). No OPC server exists here: connect() always fails, as it does when no server answers.
 */
package javafish.clients.opc;

import java.util.Vector;

import javafish.clients.opc.component.OpcGroup;
import javafish.clients.opc.component.OpcItem;
import javafish.clients.opc.exception.ComponentNotFoundException;
import javafish.clients.opc.exception.ConnectivityException;
import javafish.clients.opc.exception.SynchReadException;
import javafish.clients.opc.exception.UnableAddGroupException;
import javafish.clients.opc.exception.UnableAddItemException;

public class JOpc {
  private String host;
  private String serverProgID;
  private Vector<OpcGroup> groups = new Vector<OpcGroup>();
  private boolean connected = false;

  public JOpc(String host, String serverProgID, String clientHandle) {
    this.host = host;
    this.serverProgID = serverProgID;
  }

  public static void coInitialize() {
  }

  public static void coUninitialize() {
  }

  public void addGroup(OpcGroup group) {
    groups.addElement(group);
  }

  /** No OPC server is reachable here. */
  public void connect() throws ConnectivityException {
    throw new ConnectivityException("OPC server " + serverProgID + " on " + host + " is not available.");
  }

  public void registerGroups() throws UnableAddGroupException, UnableAddItemException {
    if (!connected) throw new UnableAddGroupException("Not connected.");
  }

  public OpcItem synchReadItem(OpcGroup group, OpcItem item) throws ComponentNotFoundException, SynchReadException {
    if (!groups.contains(group)) throw new ComponentNotFoundException("Group not registered.");
    if (!connected) throw new SynchReadException("Not connected.");
    return item;
  }
}

/*
 * Serves one socket connection by reading serialized objects and running each Command against the
 * shared ModelServer under the sender's user. It writes back the command, or the exception it
 * threw. A directive command is not answered at once: the serving thread blocks on the static flag
 * continued until continueServer stores a Directive result in the command and notifies.
 * currentCommand and continued are static, so all instances and connections share them. Class
 * names are filtered by package before any object is deserialized.
 */
package com.jalroria.client;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.center.Command;
import com.jalroria.center.CommandDirectiveInquery;
import com.jalroria.center.CommandDirectiveSet;
import com.jalroria.center.CommandDirectiveSetAll;
import com.jalroria.directive.Directive;
import com.jalroria.server.IoStrategy;
import com.jalroria.user.AuthSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public class BrokerServer implements IoStrategy{
	private InputStream is;
	private OutputStream os;
	private ObjectInputStream ois;

	private ObjectOutputStream oos;
	
	private ModelServer model;

	/**
	 * continueServer reads this to find the command that is waiting for a result.
	 */
	private static Command currentCommand;
	/** set when continueServer releases the current command, also before its wait begins */
	private static boolean continued;

	public BrokerServer(ModelServer model) {
		super();
		this.model = model;
	}

	public void ioService(Socket skt) {
		try {
			is = skt.getInputStream();
			os = skt.getOutputStream();
			// The filtered input stream is opened before the output stream, and its constructor
			// blocks until the client's stream header arrives.
			ois = createCommandInputStream(is);

			oos = new ObjectOutputStream(os);

			while (true) {
				Object obj = ois.readObject();
				if (obj instanceof Command) {
					// Cleared for every command, so a release left over from an earlier command
					// cannot skip the next wait.
					continued = false;
					currentCommand = (Command) obj;

					// The sender's user is set for the command's run and cleared on each path out
					// of this iteration.
					AuthSession.getInstance().setUserRemote(currentCommand.getUser());
					currentCommand.setModel(model);
					try {
						currentCommand.execute();
						if(currentCommand instanceof CommandDirectiveSet
								||currentCommand instanceof CommandDirectiveInquery
								||currentCommand instanceof CommandDirectiveSetAll){
							
							// Waits on the current thread's monitor, while continueServer notifies
							// Server.threadServer. The wait is only released when that is this
							// same thread. The while loop re-checks the flag, so a release that
							// comes before the wait starts means no wait at all.
							synchronized (Thread.currentThread()) {
								System.out.println("BrokerServer:ioService:waiting to set TemCon com="+currentCommand+" user:"+AuthSession.getInstance().getUser());
								// a set-all of no directive gets no result to wait for
								if (currentCommand instanceof CommandDirectiveSetAll
										&& ((CommandDirectiveSetAll) currentCommand).getList().isEmpty())
									continued = true;
								while (!continued)
									Thread.currentThread().wait();
							}
						} 
					} catch (Exception e) {
						// The exception is sent in place of the command, and the loop goes on to
						// the next object.
						oos.writeObject(e);
						AuthSession.getInstance().setUserRemote(null);
						currentCommand=null;
						continue;
					}
					if(currentCommand instanceof CommandDirectiveSet
							||currentCommand instanceof CommandDirectiveInquery
							||currentCommand instanceof CommandDirectiveSetAll){
						System.out.println("BrokerServer:ioService:stop waiting and send com back"+currentCommand);
					}
					// reset clears the stream's handle table. Without it, a command object written
					// before would go out as a back-reference instead of with its updated fields.
					oos.reset();
					oos.writeObject(currentCommand);
					AuthSession.getInstance().setUserRemote(null);
					currentCommand = null;
				} else {
					// A non-command object gets a string reply, and the connection stays open.
					oos.writeObject("Illegal Command:" + obj);
					currentCommand = null;
				}
			}

		} catch (Exception e) {
			// Any I/O or class error, including the client closing the stream, ends the loop and
			// this connection.
			System.out.println("Bye ," + skt.getInetAddress());
			MvcProperties.write("监控中心断开", e);
		}

	}

	public static ObjectInputStream createCommandInputStream(InputStream in)
			throws IOException {
		// Before any class is loaded, each class name and each proxy interface name is checked
		// against isAcceptedClass.
		return new ObjectInputStream(in) {
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				if (!isAcceptedClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"class not accepted");
				}
				return super.resolveClass(desc);
			}

			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				for (String name : interfaces) {
					if (!isAcceptedClass(name)) {
						throw new InvalidClassException(name,
								"interface not accepted");
					}
				}
				return super.resolveProxyClass(interfaces);
			}
		};
	}

	/**
	 * Array names are unwrapped first. "[I" strips to "I", length 1, a primitive, so it is
	 * accepted. "[[Lcom.jalroria.X;" strips to "com.jalroria.X" and passes the prefix test.
	 * "java.awt.Color" is the only accepted name outside the listed packages.
	 */
	private static boolean isAcceptedClass(String name) {
		String n = name;
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (n.length() != name.length()) {
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		return n.startsWith("com.jalroria.") || n.startsWith("java.lang.")
				|| n.startsWith("java.util.") || n.startsWith("java.sql.")
				|| n.startsWith("java.math.") || n.equals("java.awt.Color");
	}

	public static void continueServer(Directive dir) {
		// Does nothing unless a directive command is current.
		if (currentCommand != null && (currentCommand instanceof CommandDirectiveSet||currentCommand instanceof CommandDirectiveInquery||currentCommand instanceof CommandDirectiveSetAll)) {
			if (currentCommand instanceof CommandDirectiveSet) {
				CommandDirectiveSet p = (CommandDirectiveSet) currentCommand;
				
				p.setDir(dir);
				
				
			}else if (currentCommand  instanceof CommandDirectiveInquery) {
				CommandDirectiveInquery p = (CommandDirectiveInquery) currentCommand;
				p.setDir(dir);
			} else if (currentCommand  instanceof CommandDirectiveSetAll) {
				CommandDirectiveSetAll p = (CommandDirectiveSetAll) currentCommand;
				List<TemConLog> list=dir.getListSetAll();
				//检查结果码，如果有错就不能设置
				for(TemConLog tcl:list){
					// Any negative result code returns here: the list is not stored, continued
					// stays false, and the waiting thread stays blocked.
					if(tcl.getDirectiveResult()<0){
						return;
					}
				}
				System.out.println("BrokerServer:continueServer:commandDirectiveSetAll list:"+list);
				p.setList(list);
			}
			System.out.println("BrokerServer:continueServer:"+dir+" com:"+currentCommand+" Thread:"+Server.threadServer);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			// The flag is set and the notify sent under the monitor that the waiting loop also
			// uses.
			synchronized (Server.threadServer) {
				continued = true;
				Server.threadServer.notifyAll();
			}
		}
	}


}

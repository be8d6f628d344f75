/*
 * Collects bytes read from a stream into fixed blocks, one frame per block, in a ring of LEN
 * blocks of BLOCKLEN bytes. put appends one read to the tail block and advances tail once the
 * frame is complete, while get hands out the head block. put, get and the state checks are all
 * synchronized on the queue.
 */
package com.jalroria.serialPort;

import com.jalroria.util.ToolKit;

import java.io.FileInputStream;
import java.io.InputStream;

public class Queue {
	private static final int LEN =5;//环形缓冲区的个数
	private static final int BLOCKLEN =70;//每个缓冲区的大小
	private byte buffer[][] ;
	private int head =0;
	private int tail =0;
	private boolean full = false;
	private boolean empty = true;
	private int no;
	private static int count = 0;
	private int start = 0;
	private int dueLen = 0;
	public Queue(){
		no = count++;
		buffer= new byte [LEN][BLOCKLEN];
	}
	
	public  synchronized void  put(InputStream is) throws Exception{
		  if(isFull()){
			  throw new Exception(this+" is full!!");
		  }
		  // Reads into the unfinished part of the tail block. Example: after a first read of 10
		  // bytes, start is 10. A frame needs at least 14 and at least dueLen bytes, so a next
		  // read of 8 completes it when dueLen is 18 or less.
		  int len = is.read(buffer[tail], start, BLOCKLEN - start);
		  if(len < 0){
			  return;
		  }
		  if((start + len) >= 4){
			  dueLen = ToolKit.getDueLen(buffer[tail]);
		  }
		  
		  if((start + len) >= 14 && (start + len) >= dueLen){
			  start = 0;
			  dueLen = 0;
			  tail++;
			  tail %=LEN;
			  // After LEN completed blocks with no get in between, tail meets head, and full makes
			  // the next put throw.
			  if(tail == head){
				  full =true;
			  }
			  empty = false;
		  }
		  else{
			  start += len;
		  }
		  
	}
	
	public synchronized byte[] get(){
		if(isEmpty()){
			return null;
		}
		    if(head== tail && start < dueLen){
		    	return null;
		    }
	      // The block itself is returned, not a copy, so a later put overwrites it once the ring
	      // wraps.
	      byte b[] = buffer[head];
		  head++;
		  head %=LEN;
		  if(head == tail){
			empty =true;
		  }
		  full = false;
		  return b;
		
	}
	
	public synchronized boolean isEmpty(){
		if(head == tail && !full){
			return true;
		}
		return false;
	}
	public synchronized boolean isFull(){
		return full;
	}
	
	
	
	public static void main(String[] s){
		String path = "D:\\SR5000温控系统\\XinyuanTCS\\testData.txt";
		Queue q = new Queue();
	    
		for(int i=0;i<12;i++){
				try {
					FileInputStream fis = new FileInputStream(path);
						q.put(fis);
		
					fis.close();
				} catch (Exception e) {
					System.out.println(e);
				}
			
		}
		for(int i=0;i<12;i++){
			System.out.println(i+"---------------");
			System.out.println(q.get());
		}
	}
	public String toString(){
		return "Queue "+no;
	}
	
	

}

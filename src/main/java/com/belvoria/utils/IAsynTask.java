package com.belvoria.utils;

import java.io.Serializable;

//异步调用接口
public interface IAsynTask {
	//UI线程的接口
    public void updateUI(Serializable obj);
    //子线程的接口
    public Serializable run();
}

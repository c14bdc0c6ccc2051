package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A file picked for upload (kept by the Application while the question screens run).
 */
public class UploadFile implements Serializable {
	private static final long serialVersionUID = 1L;
}

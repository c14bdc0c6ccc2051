/*
 * Shows a grid of entries from the More object passed in the launching intent under the key
 * "more". onCreate sets the layout, then initViews finds the grid, fills it through More_1_Adapter
 * from the object's homepage list, and attaches the item click listener.
 */
package cn.ixvito.common.notgarble.r.more.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.ixvito.common.notgarble.r.base.BaseMoreActivity;
import cn.ixvito.common.notgarble.unr.bean.More;

public class More_1_Activity extends BaseMoreActivity {
	private GridView moreGrid;
	More_1_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_more_1);

		
		initViews();
		
		
	}
	private void initViews(){
		
		moreGrid=(GridView) findViewById(R.id.more_grid);
		// Must run after moreGrid is found, since it sets the adapter on it.
		setGridData();
		setListener();
		
	}
	private void setGridData(){
		Intent intent=getIntent();
		More more=(More) intent.getSerializableExtra("more");
		adapter=new More_1_Adapter(more.homepage, this);
		moreGrid.setAdapter(adapter);
	}
	
	private void setListener(){
		
		moreGrid.setOnItemClickListener(new ItemClickListener(this));
	}
	@Override
	public void onClick(View v) {
		
	}
}

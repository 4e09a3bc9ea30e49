/*
 * Shows private chat entries in a vertical RecyclerView. initializeRes sets up the list and an
 * adapter created without data, then initializeData fills that adapter with fifteen identical
 * entries built locally, with no network call. Lazy loading is turned off.
 */
package com.talrario.module_message_center;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrario.module_message_center.adapter.PrivateChatAdapter;
import com.talrario.module_message_center.model.PrivateChatMessageModel;

import java.util.ArrayList;
import java.util.List;

import lee.gokho.lib_common.base.BaseFragment;

public class PrivateChatMessageFragment extends BaseFragment {

    /**
     * The adapter holds the rows on screen; requestPrivateChat replaces its contents each time it
     * runs.
     */
    private PrivateChatAdapter adapter;
    private RecyclerView rvContainer;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_private_chat_message;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initializeRes() {
        // requestPrivateChat uses adapter, so this setup must happen before initializeData runs.
        rvContainer = findView(R.id.rv_container);

        // LinearLayoutManager with no orientation given lays items out vertically.
        rvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built with null; rows are supplied later through getData().
        adapter = new PrivateChatAdapter(null);
        rvContainer.setAdapter(adapter);
    }

    @Override
    protected void initializeData() {
        requestPrivateChat();
    }

    private void requestPrivateChat() {
        // Each entry gets an image URL, two strings and a long value, all the same across the
        // fifteen entries.
        List<PrivateChatMessageModel> datas = new ArrayList<>();
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        datas.add(new PrivateChatMessageModel("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556173503771&di=d527bdf36b0d8c7b10585a204ef3a8a9&imgtype=0&src=http%3A%2F%2Ff.yaolanimage.cn%2Fcms%2Fimage%2Fx200978123619_130321101223.jpg",
                "火火火","没有找到想要的攻略信息？别着急我这里有......",1556155620000L));
        // Clearing before adding replaces the rows in place, so a second call still shows fifteen
        // entries instead of thirty; notifyDataSetChanged redraws every row because no changed
        // range is given.
        adapter.getData().clear();
        adapter.getData().addAll(datas);
        adapter.notifyDataSetChanged();
    }
}

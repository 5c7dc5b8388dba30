/*
 * Lets the user browse logos and, when opened with a callback, pick one. Logos from LogoManager
 * are grouped by their "category/group" names into a left list of collapsible CategoryGroup rows
 * holding LogoGroup rows, while the right list shows the images of the selected LogoGroup.
 * reloadLogoGroups rebuilds the whole model, refreshGroupView and refreshLogoView rebuild the two
 * adapters from it, and row clicks come back through toggleCategory and selectLogoGroup. A handler
 * registered in onCreate and removed in onDestroy listens for logo changes, and the static
 * selectedGroupName carries the last choice to later instances.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.res.label.R;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.DividerItem;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.manager.LogoManager;
import com.syrovia.weida_label.model.Logo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class LogoListActivity extends DzActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so the chosen group key outlives this activity and is matched, ignoring case, on the
	 * next reload.
	 */
	static protected String selectedGroupName;

	/**
	 * Collapsible category header; expanded decides whether refreshGroupView lists its logoGroups
	 * below it and whether the row shows "-" or "+".
	 */
	class CategoryGroup extends Item {
		protected boolean expanded;
		final List<LogoGroup> logoGroups = new ArrayList<LogoGroup>();

		public CategoryGroup(String s) {
			super(null, s);
		}

		@Override
		protected View createView(View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_group_container, null);
			}
			TextView state = (TextView) convertView.findViewById(R.id.listitem_opened);
			ViewUtils.setText(state, expanded ? "-" : "+");

			TextView name = (TextView) convertView.findViewById(R.id.listitem_name);
			ViewUtils.setText(name, getContent());

			return convertView;
		}

		@Override
		public void onClick(View v) {
			toggleCategory(this);
		}
	};

	/**
	 * One "category/group" bucket: key holds the full group name, while the displayed content is
	 * only the part after the slash.
	 */
	class LogoGroup extends Item {
		final String key;
		final List<Logo.LogoInfo> logos = new ArrayList<Logo.LogoInfo>();

		public LogoGroup(String s, String s1) {
			super(null, s1);
			key = s;
		}

		/**
		 * Appends the logo count to the name, e.g. content "Fruit" with 3 logos gives "Fruit (3)".
		 */
		@Override
		protected Object getContent() {
			return new StringBuilder().append((String) content).append(" (").append(logos.size()).append(")").toString();
		}

		@Override
		protected View createView(View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_group_container, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.listitem_name);
			ViewUtils.setText(name, getContent());
			// The highlight depends on identity with selectedLogoGroup, so a row only changes
			// color when it is redrawn; selectLogoGroup schedules that redraw.
			if (this == selectedLogoGroup) {
				convertView.setBackgroundColor(ResourceUtils.getColor2(R.color.iOS_selectedColor));
				name.setTextColor(ResourceUtils.getColor2(R.color.foreground_on_dark));
			} else {
				convertView.setBackgroundColor(ResourceUtils.getColor2(R.color.iOS_groupBackColor));
				name.setTextColor(ResourceUtils.getColor2(R.color.foreground_on_light));
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			selectLogoGroup(this);
		}
	}

	/**
	 * Image row that is not clickable itself; picking a logo goes through the list's item click
	 * listener instead.
	 */
	class LogoItem extends Item {
		public LogoItem(Logo.LogoInfo info) {
			super(null, info);
		}

		@Override
		protected View createView(View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_logo_image, null);
			}

			ImageView logoImage = (ImageView) convertView.findViewById(R.id.listitem_image);
			// A reused row still carries, in its tag, the bitmap of the item it last showed; that
			// bitmap is recycled before the new one is loaded and stored in the tag.
			if (logoImage.getTag() instanceof Bitmap) {
				((Bitmap) logoImage.getTag()).recycle();
			}
			Bitmap bitmap = LogoManager.getLogoImage(getLogoInfo());
			ViewUtils.setImageContent(logoImage, bitmap);
			logoImage.setTag(bitmap);

			return convertView;
		}

		@Override
		protected boolean isClickable() {
			return false;
		}

		Logo.LogoInfo getLogoInfo() {
			return (Logo.LogoInfo) content;
		}
	};

	protected List<CategoryGroup> categories = new ArrayList<CategoryGroup>();
	protected DzListView groupListView;
	protected DzListView logoListView;
	protected ItemsAdapter groupAdapter;
	protected ItemsAdapter logoAdapter;
	/**
	 * Registered with LogoManager.piLogoChanged in onCreate; onDestroy removes it before the
	 * activity goes away.
	 */
	protected Handler logoChangedHandler;
	/**
	 * Group whose logos fill the right list; after a reload it is null only when no ready logo has
	 * a usable group name.
	 */
	protected LogoGroup selectedLogoGroup;

	public static void start(Context context, DzActivity.ActivityCallback callback) {
		DzActivity.launch(LogoListActivity.class, context, callback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_logolist);
		setTitle(R.string.item_logo_list);
		setTitleOptionText(Integer.valueOf(R.string.str_refresh));

		groupListView = (DzListView) findViewById(R.id.lv_logo_group);
		groupListView.setAdapter(groupAdapter = new ItemsAdapter());
		logoListView = (DzListView) findViewById(R.id.lv_logo_list);
		logoListView.setAdapter(logoAdapter = new ItemsAdapter());
		logoListView.setOnItemClickListener(this);
		// Both lists are built before the change handler is registered, so the first screen shows
		// whatever LogoManager already holds.
		reloadLogoGroups();

        logoChangedHandler = new LogoListHandler(this);
        LogoManager.piLogoChanged.addHandler(logoChangedHandler);

        LogoManager.checkLogoVersion(true);
	}

	@Override
	protected void onDestroy() {
        LogoManager.piLogoChanged.removeHandler(logoChangedHandler);

		super.onDestroy();
	}

    @Override
    public void onTitleOptionClick(View v) {
        super.onTitleOptionClick(v);

        LogoManager.refreshLogoInfos();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a callback the list is browse-only and clicks do nothing; with one, the chosen
		// LogoInfo is handed back through finishOk and the activity closes.
		if (callback != null) {
			Item item = Item.fromView(view);
			if (item instanceof LogoItem) {
				finishOk(((LogoItem) item).getLogoInfo());
				finish();
			}
		}
	}

    void reloadLogoGroups() {
        // Holds the upper-cased names of the categories that are expanded now, so the rebuilt
        // categories reopen the same way.
        Map<String, Boolean> foldingGroups = new HashMap<String, Boolean>();
        for (CategoryGroup category : categories) {
            if (category.expanded) {
                foldingGroups.put(StringUtils.toUpper((String) category.content), true);
            }
        }

    	// The old group objects are thrown away, so the selection is cleared here and found again
    	// by name below.
    	categories.clear();
        selectedLogoGroup = null;

        Logo.LogoInfos infos = LogoManager.getLogoInfos();
    	if (infos != null && infos.items != null) {
	        Map<String, CategoryGroup> catMap = new HashMap<String, CategoryGroup>();
	        Map<String, LogoGroup> logoMap = new HashMap<String, LogoGroup>();

        	// Example: groupName "Food/Fruit" gives category "Food" (key "FOOD") and group "Fruit"
        	// (key "FOOD/FRUIT"); a later logo named "food/fruit" joins the same group because
        	// both lookups ignore case.
        	for (Logo.LogoInfo info : infos.items) {
        		// group names have the form "category/group"
        		String key = info.groupName;
        		int pos = key.indexOf('/');
        		// Names without a slash or starting with one (pos 0), and logos that LogoManager
        		// does not report as ready, are left out of every group.
        		if (pos > 0 && LogoManager.isLogoReady(info)) {
        			String catName = key.substring(0, pos);
        			String catKey = StringUtils.toUpper(catName);
        			CategoryGroup category = catMap.get(catKey);
        			if (category == null) {
        				category = new CategoryGroup(catName);
        				if (foldingGroups.get(catKey) != null) {
        					category.expanded = true;
        				}
        				catMap.put(catKey, category);
        				categories.add(category);
        			}

        			String groupKey = StringUtils.toUpper(key);
        			LogoGroup group = logoMap.get(groupKey);
        			if (group == null) {
        				group = new LogoGroup(key, key.substring(pos + 1));
        				logoMap.put(groupKey, group);
        				category.logoGroups.add(group);
        			}
        			group.logos.add(info);
        			// The first group matching the remembered name wins, and its category is
        			// forced open so the selection can be seen.
        			if (selectedLogoGroup == null && StringUtils.equalsIgnoreCase(selectedGroupName, key)) {
        				selectedLogoGroup = group;
        				category.expanded = true;
        			}
        		}
        	}
    	}

		// Fallback selection; logoGroups.get(0) cannot fail because a category is only created in
		// the same step that adds its first group.
		if (selectedLogoGroup == null && !categories.isEmpty()) {
			categories.get(0).expanded = true;
			selectedLogoGroup = categories.get(0).logoGroups.get(0);
		}

		refreshGroupView();
		refreshLogoView();
    }
    
    /**
     * Flattens the tree: each category row, followed when expanded by its groups with a
     * DividerItem between neighbours, so three groups give group, divider, group, divider, group.
     */
    void refreshGroupView() {
    	List<Item> items = new ArrayList<Item>();

    	for (CategoryGroup category : categories) {
    		items.add(category);
    		if (category.expanded) {
    			boolean skipLine = true;
    			for (LogoGroup group : category.logoGroups) {
    				if (skipLine) {
    					skipLine = false;
    				} else {
    					items.add(new DividerItem());
    				}
					items.add(group);
				}
    		}
    	}
    	groupAdapter.setItems(items);
    	groupListView.refreshAdapter();
    }
    
    void refreshLogoView() {
        ItemsBuilder builder = new ItemsBuilder();
        // Header and footer are added even with no selected group, giving an empty list that still
        // has both.
        builder.addHeader();

    	if (selectedLogoGroup != null) {
    		for (Logo.LogoInfo logo : selectedLogoGroup.logos) {
    			builder.addItem(new LogoItem(logo));
    		}
    	}

        builder.addFooter();
    	logoAdapter.setItems(builder);
    	logoListView.refreshAdapter();
    }
    
    /**
     * Only the left list is rebuilt; the selection and the right list stay as they are even when
     * the selected group's category is collapsed.
     */
    void toggleCategory(CategoryGroup category) {
    	category.expanded = !category.expanded;
    	refreshGroupView();
	}
	
	/**
	 * A click on the group that is already selected is ignored. Both the old and the new rows are
	 * scheduled for update so their highlight colors swap, and the key goes into the static name
	 * for later reloads.
	 */
	void selectLogoGroup(LogoGroup group) {
		if (selectedLogoGroup != group) {
			if (selectedLogoGroup != null) {
                selectedLogoGroup.scheduleUpdate();
			}
			selectedLogoGroup = group;
			selectedGroupName = group.key;
            if (selectedLogoGroup != null) {
                selectedLogoGroup.scheduleUpdate();
            }
            refreshLogoView();
		}
	}
}

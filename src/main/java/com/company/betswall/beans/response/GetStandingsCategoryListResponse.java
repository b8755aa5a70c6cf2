/*
 * Standing categories as StandingItem subclasses whose getId returns categoryId; as an inner
 * class, each one needs an enclosing response to construct.
 */
package com.company.betswall.beans.response;

import com.company.betswall.adapters.StandingItem;

import java.util.ArrayList;

public class GetStandingsCategoryListResponse {


    public ArrayList<StandingCategory> categories;

    public class StandingCategory extends StandingItem  {
        public String categoryId;

        @Override
        public String getId() {
            return categoryId;
        }

    }


}

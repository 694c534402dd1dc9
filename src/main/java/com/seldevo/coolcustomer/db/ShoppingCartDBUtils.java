/*
 * Keeps shopping-cart entries in the local LitePal database as ShoppingCartVo rows. An item is
 * identified by its shop id alone when isSpec is -1, and by shop id plus spec id otherwise; the
 * lookup, update and existence check all branch on that flag. saveOne merges a repeated add by
 * summing quantities, while saveShopNum overwrites the stored quantity, and both insert the object
 * when no row matches. Each method that opens a cursor closes it before returning.
 */
package com.seldevo.coolcustomer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.seldevo.coolcustomer.bean.cart.bean.vo.ShoppingCartVo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ShoppingCartDBUtils {

    /**
     * function:查找数据库中所有的数据
     *
     * @return shoppingcartList
     */
    public static List<ShoppingCartVo> findAll() {
        // Returns every stored cart row, with no filter.
        List<ShoppingCartVo> shoppingCartVoList = DataSupport.findAll(ShoppingCartVo.class);
        return shoppingCartVoList;
    }

    /**
     * function:
     * 1:判断是否数据已经存在数据库中
     * 2 : 如果存在则更新数据，不存在则插入到数据库中
     */
    public static boolean saveOne(ShoppingCartVo shoppingCartVo) {
        // Stays false when an existing row is updated, so true means only that a new row was
        // inserted.
        boolean isSaved = false;
        if (shoppingCartVo != null) {
            int specId = shoppingCartVo.getSpecId();
            int isSpec = shoppingCartVo.getIsSpec();
            int shopId = shoppingCartVo.getShopId();
            //没有规格
            Cursor cursor;
            // An isSpec of -1 marks an item without a spec, which is matched by shop id only; any
            // other value also matches on spec id.
            if (isSpec == -1) {
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=?", shopId + "");
            } else {
                //有规格
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=? and specid=?", shopId + "", specId + "");
            }

            // Only the first matching row's quantity is read.
            if (cursor.moveToNext()) {  //如果存在数据库则更新数据
                ContentValues contentValues = new ContentValues();
                int shopNum = cursor.getInt(cursor.getColumnIndex("shopnum"));
                int voShopNum = shoppingCartVo.getShopNum();
                // Adds the new quantity to the stored one, for example 2 in the database plus 3
                // from the object gives 5.
                shopNum = shopNum + voShopNum;
                // All other columns are overwritten with the values from the given object.
                contentValues.put("shopid", shopId);
                contentValues.put("shopnum", shopNum);
                contentValues.put("shopicon", shoppingCartVo.getShopIcon());
                contentValues.put("shopname", shoppingCartVo.getShopName());
                contentValues.put("specname", shoppingCartVo.getSpecName());
                contentValues.put("diKouprice", shoppingCartVo.getDiKouPrice());
                contentValues.put("isspec", isSpec);
                contentValues.put("specid", specId);
                contentValues.put("price", shoppingCartVo.getPrice());
                contentValues.put("shopstock", shoppingCartVo.getShopStock());
                int updateCount;
                // Uses the same key choice as the lookup, so the update hits the rows that were
                // found.
                if (shoppingCartVo.getIsSpec() == -1) {
                    updateCount = DataSupport.updateAll(ShoppingCartVo.class, contentValues, "shopid=?", shopId + "");
                } else {
                    updateCount = DataSupport.updateAll(ShoppingCartVo.class, contentValues, "shopid=? and specid=?", shopId + "", specId + "");
                }
                Log.i("updateCount", updateCount + "");
            } else {
                // LitePal inserts the object as a new row when no match exists.
                isSaved = shoppingCartVo.save(); //如果不存在数据库则新增数据
            }
            cursor.close();
        }
        return isSaved;
    }


    /**
     * function:
     * 1:判断是否数据已经存在数据库中
     * 2 : 如果存在则更新数据，不存在则插入到数据库中
     */
    public static boolean saveShopNum(ShoppingCartVo shoppingCartVo) {
        // False when a row was updated, and also when the input is null.
        boolean saved = false;
        if (shoppingCartVo != null) {
            int specId = shoppingCartVo.getSpecId();
            int shopId = shoppingCartVo.getShopId();

            //没有规格
            Cursor cursor;
            if (shoppingCartVo.getIsSpec() == -1) {
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=?", shopId + "");
            } else {
                //有规格
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=? and specid=?", shopId + "", specId + "");
            }

            if (cursor.moveToNext()) {  //如果存在数据库则更新数据
                ContentValues contentValues = new ContentValues();
                // Sets the quantity to the given value rather than adding it, unlike saveOne; no
                // other column is changed.
                contentValues.put("shopnum", shoppingCartVo.getShopNum());
                int updateCount;
                if (shoppingCartVo.getIsSpec() == -1) {
                    updateCount = DataSupport.updateAll(ShoppingCartVo.class, contentValues, "shopid=?", shopId + "");
                } else {
                    updateCount = DataSupport.updateAll(ShoppingCartVo.class, contentValues, "shopid=? and specid=?", shopId + "", specId + "");
                }
                Log.d("saveShopNum", "specId=" + specId + ",shopId=" + shopId + ",updateCount=" + updateCount);
            } else {
                // With no matching row, the whole object is inserted.
                saved = shoppingCartVo.save(); //如果不存在数据库则新增数据
            }
            cursor.close();
        }
        return saved;
    }

    /**
     * function:删除数据库的对应位置的字段
     */
    public static int deleteOne(ShoppingCartVo shoppingCartVo) {
        // Returns 0 for a null input.
        int deleteCount = 0;
        if (shoppingCartVo != null) {
            String[] params;
            // The first array element is the where clause and the rest are its arguments; items
            // without a spec are deleted by shop id, and items with one by spec id alone.
            if (shoppingCartVo.getIsSpec() == -1) {
                params = new String[]{"shopid=?", shoppingCartVo.getShopId() + ""};
            } else {
                params = new String[]{"specid=?", shoppingCartVo.getSpecId() + ""};
            }
            // Returns the number of rows removed, which can be 0 or more than 1.
            deleteCount = DataSupport.deleteAll(ShoppingCartVo.class, params);
        }
        return deleteCount;
    }


    /**
     * function:判断商品是否已经保存到购物车中了
     *
     * @return boolean
     */
    public static boolean isSaved(ShoppingCartVo shoppingCartVo) {
        // False for null input or when no row matches the key.
        boolean isSaved = false;
        if (shoppingCartVo != null) {
            int specId = shoppingCartVo.getSpecId();
            Cursor cursor;
            // Uses the same shop id or shop id plus spec id key as saveOne and saveShopNum.
            if (shoppingCartVo.getIsSpec() == -1) {
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=?", shoppingCartVo.getShopId() + "");
            } else {
                cursor = DataSupport.findBySQL("select * from ShoppingCartVo where shopid=? and specid=?", shoppingCartVo.getShopId() + "", specId + "");
            }
            if (cursor.moveToNext()) {
                isSaved = true;
            }
            cursor.close();
        }
        return isSaved;
    }

}

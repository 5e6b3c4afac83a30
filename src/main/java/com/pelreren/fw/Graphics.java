/*
 * Batches textured or flat-coloured rectangles into fixed-point vertex, texture-coordinate and
 * colour arrays, and draws them with OpenGL ES 1.x using as few glDrawArrays calls as possible.
 * Callers run init once and update with the GL10 each frame. Then they call beginDraw, any mix of
 * changeDrawMode, changeBlendMode, drawImageEx and fillRect, and finally endDraw. Each rectangle
 * becomes two triangles appended to the shared buffers. A change of draw mode, blend mode or
 * texture, a full batch, or endDraw flushes the queue through presentDrawBuffer, which skips
 * repeated glBlendFunc calls by caching the last factors.
 */
package com.pelreren.fw;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

//-----------------------------------------------------------------------------
// クラス
//-----------------------------------------------------------------------------
/**
 * 描画処理
 */
public class Graphics
{
    //-----------------------------------------------------------------------------
    // 定義
    //-----------------------------------------------------------------------------
    public static final int 	BLEND_MODE_NORMAL 	= 0;				//ブレンドモード：通常
    public static final int 	BLEND_MODE_ADD 		= 1;				//ブレンドモード：加算

	/**
	 * These are 16.16 fixed-point values as read by GL_FIXED arrays, so an integer n becomes n *
	 * FIXED_ONE (n * 65536).
	 */
	public static final int 	FIXED_HALF			= 0x8000;			//fixed:0.5
	public static final int		FIXED_ONE			= 0x10000;			//fixed:1.0

    /**
     * The draw mode picks the colour array when a quad is queued, and the blend and
     * texture-environment setup at flush time; NONE sets neither.
     */
    public static final int     DRAW_MODE_NONE   	= 0;                //描画モード：なし
    public static final int     DRAW_MODE_FONT      = 1;                //描画モード：フォント
    public static final int     DRAW_MODE_IMAGE     = 2;                //描画モード：画像
    public static final int     DRAW_MODE_POLY      = 3;                //描画モード：ポリゴン

    /**
     * Texture name 0 means "no image" here, and it is also the name bound when drawing untextured.
     */
    private static final int    TEXTURE_NONE        = 0;                //テクスチャなし

    //-----------------------------------------------------------------------------
    // 変数
    //-----------------------------------------------------------------------------
    private int[]          mSquareVertices     = new int[3 * 2 * 2];   //頂点バッファ初期値
    private int[]          mTexCoords          = new int[3 * 2 * 2];   //テクスチャバッファ初期値
    private int[]          mSquareColors       = new int[3 * 4 * 2];   //カラーバッファ初期値(頂点カラー)
    /**
     * setAlpha writes the alpha value into all four components of mImageColors. Under GL_MODULATE
     * this scales every texel channel by alpha, which pairs with the GL_ONE source factor used for
     * image blending.
     */
    private int[]          mImageColors        = new int[3 * 4 * 2];   //カラーバッファ初期値(画像カラー)

    private int            mCurrentColorRed;                   		//カラー(赤)
    private int            mCurrentColorGreen;                 		//カラー(緑)
    private int            mCurrentColorBlue;                  		//カラー(青)
    private int            mCurrentAlpha;                      		//アルファ値

    private int            mBlendMode;                         		//ブレンドモード
    private int            mDrawMode;                          		//描画モード

    private IntBuffer      mVertexBuffer;                      		//頂点バッファ
    private IntBuffer      mTextureBuffer;                     		//テクスチャバッファ
    private IntBuffer      mColorBuffer;                       		//カラーバッファ
    private ByteBuffer     mVbb;                               		//頂点バッファ(バイト)
    private ByteBuffer     mTbb;                               		//テクスチャバッファ(バイト)
    private ByteBuffer     mCbb;                               		//カラーバッファ(バイト)

    /**
     * This counts rectangles queued since the last flush; the vertex count sent to GL is six times
     * this value.
     */
    private int 	       mDrawCnt;                           		//描画カウンタ(primitive)
    /**
     * This is the capacity in rectangles, and init sizes each direct buffer from it, so the queue
     * is flushed before it can exceed it.
     */
    private final int      DRAW_MAX = 1000;                    		//最大描画数

    private GL10           mGl;                                		//GLへの参照

    /**
     * These hold the last factors passed to glBlendFunc. The value -1 matches no GL enum, so the
     * first setBlendFunc after init or update always reaches GL.
     */
    private int            mSrcBlend;
    private int            mDstBlend;
    /**
     * This is the texture name of the queued batch; a different texture forces a flush before new
     * quads are added.
     */
    private int            mTextureCache;

    //-----------------------------------------------------------------------------
    // 外部メソッド
    //-----------------------------------------------------------------------------

    /**
     * コンストラクタ
     */
    public Graphics()
    {
    }

    /**
     * 初期化処理
     */
    public boolean init()
    {
        // The default colour is opaque white, giving FIXED_ONE in every component of both colour
        // arrays.
        setColor(0x00ffffff);
        setAlpha(255);
        // Each size is rectangles x ints per rectangle x 4 bytes: 1000 x 12 x 4 = 48000 bytes for
        // vertices and texture coordinates, and 1000 x 24 x 4 = 96000 for colours.
        mVbb = ByteBuffer.allocateDirect(DRAW_MAX * 12 * 4);
        mTbb = ByteBuffer.allocateDirect(DRAW_MAX * 12 * 4);
        mCbb = ByteBuffer.allocateDirect(DRAW_MAX * 24 * 4);

        // Native order must be set before asIntBuffer, because the int view fixes its byte order
        // when it is created, and GL reads the memory in native order.
        mVbb.order(ByteOrder.nativeOrder());
        mTbb.order(ByteOrder.nativeOrder());
        mCbb.order(ByteOrder.nativeOrder());

        mVertexBuffer       = mVbb.asIntBuffer();
        mTextureBuffer      = mTbb.asIntBuffer();
        mColorBuffer        = mCbb.asIntBuffer();

        mBlendMode          = BLEND_MODE_NORMAL;
        mSrcBlend           = -1;
        mDstBlend           = -1;
        mTextureCache       = TEXTURE_NONE;
        mDrawCnt            = 0;

        return true;
    }

    /**
     * GLへの参照を更新し、描画状態をリセットする
     */
    public void update( GL10 gl )
    {
        // Blend factors and the texture cache are invalidated here because GL state is unknown at
        // this point. Without this, a stale cache could skip a glBlendFunc or texture bind that
        // the new frame needs.
        mGl                 = gl;
        //ブレンドファンクションをリセット
        mBlendMode          = BLEND_MODE_NORMAL;
        mSrcBlend           = -1;
        mDstBlend           = -1;
        mTextureCache       = TEXTURE_NONE;
    }

    /**
     * GLへの参照取得
     */
    public GL10 getGl()
    {
        return mGl;
    }

    /**
     * カラー値の設定
     */
    public void setColor( int col )
    {
        // Only the low 24 bits are read, as 0xRRGGBB; alpha comes from setAlpha.
        mCurrentColorRed   = 255 & (col >> 16);
        mCurrentColorGreen = 255 & (col >> 8);
        mCurrentColorBlue  = 255 & (col >> 0);

        // Each component is scaled from 0..255 to 0..FIXED_ONE with integer division, e.g. 128
        // gives 128 * 65536 / 255 = 32896 (about 0.502). It is written to the same slot of all six
        // vertices, and only mSquareColors changes, not mImageColors.
        mSquareColors[0] = mSquareColors[4] = mSquareColors[8] =
        mSquareColors[12]= mSquareColors[16]= mSquareColors[20]= mCurrentColorRed   * FIXED_ONE / 255;

        mSquareColors[1] = mSquareColors[5] = mSquareColors[9] =
        mSquareColors[13]= mSquareColors[17]= mSquareColors[21]= mCurrentColorGreen * FIXED_ONE / 255;

        mSquareColors[2] = mSquareColors[6] = mSquareColors[10]=
        mSquareColors[14]= mSquareColors[18]= mSquareColors[22]= mCurrentColorBlue  * FIXED_ONE / 255;
    }

    /**
     * アルファ値の設定
     */
    public void setAlpha( int alpha )
    {
        // alpha is taken as 0..255, where 255 gives FIXED_ONE.
        mCurrentAlpha      = alpha;
        //頂点カラー用
        mSquareColors[3] = mSquareColors[7] =mSquareColors[11] =
        mSquareColors[15]= mSquareColors[19]= mSquareColors[23]= mCurrentAlpha * FIXED_ONE / 255;
        //画像カラー用
        mImageColors[0] = mImageColors[4] = mImageColors[8] =
        mImageColors[12]= mImageColors[16]= mImageColors[20]= mCurrentAlpha * FIXED_ONE / 255;

        mImageColors[1] = mImageColors[5] = mImageColors[9] =
        mImageColors[13]= mImageColors[17]= mImageColors[21]= mCurrentAlpha * FIXED_ONE / 255;

        mImageColors[2] = mImageColors[6] = mImageColors[10] =
        mImageColors[14]= mImageColors[18]= mImageColors[22]= mCurrentAlpha * FIXED_ONE / 255;

        mImageColors[3] = mImageColors[7] = mImageColors[11] =
        mImageColors[15]= mImageColors[19]= mImageColors[23]= mCurrentAlpha * FIXED_ONE / 255;
    }

    /**
     * 描画モード開始
     */
    public void beginDraw()
    {
        // Resetting the mode to NONE makes the first changeDrawMode of a frame record its mode;
        // clearing the buffers and counter drops anything left unflushed.
        mDrawMode = DRAW_MODE_NONE;
        ((Buffer) mVertexBuffer).clear();
        ((Buffer) mTextureBuffer).clear();
        ((Buffer) mColorBuffer).clear();
        mDrawCnt = 0;
    }

    /**
     * 描画モード変更
     */
    public void changeDrawMode( int mode )
    {
        // Flushing before the switch keeps each batch in a single mode, since its colour array and
        // GL setup are chosen per batch.
        if ( mode != mDrawMode )
        {
            presentDrawBuffer();
            mDrawMode = mode;
        }
    }

    /**
     * ブレンドモード変更
     */
    public void changeBlendMode( int mode )
    {
        // Blend mode is read only for DRAW_MODE_IMAGE batches, but any change still flushes the
        // queue.
        if ( mBlendMode != mode )
        {
            presentDrawBuffer();
            mBlendMode = mode;
        }
    }

    /**
     * 描画モード終了
     */
    public void endDraw()
    {
        presentDrawBuffer();
    }

    /**
     * 矩形を描画する
     */
    public void drawImageEx( Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, boolean flipX, boolean flipY )
    {
        // A null image draws untextured; its texture coordinates then divide by 1, and the colour
        // array alone gives the colour.
        int tex         = (image!=null)?(image.getTexture()):(TEXTURE_NONE);
        int twidth  = 1;
        int theight = 1;
        //テクスチャ変更チェック
        if ( mTextureCache != tex )
        {
            // All quads of one glDrawArrays share one bound texture, so the queued quads are drawn
            // before the texture switches.
            presentDrawBuffer();
            mTextureCache = tex;
        }
        //テクスチャが割り当てられている場合のみ、
        if ( TEXTURE_NONE != tex )
        {
            twidth  = image.getWidth();
            theight = image.getHeight();
        }
        // These are the screen edges in fixed point, e.g. dx 10 and dw 20 give x1 = 655360 and x2
        // = 1966080. |dx + dw| must stay below 32768 or the product overflows int.
        int vertex_x1 = (dx     ) * FIXED_ONE;
        int vertex_x2 = (dx + dw) * FIXED_ONE;
        int vertex_y1 = (dy     ) * FIXED_ONE;
        int vertex_y2 = (dy + dh) * FIXED_ONE;
        // Triangle one is (x1,y1),(x2,y1),(x1,y2) and triangle two is (x1,y2),(x2,y1),(x2,y2); the
        // texture coordinates follow the same vertex order.
        mSquareVertices[0] = vertex_x1;     mSquareVertices[1] = vertex_y1;
        mSquareVertices[2] = vertex_x2;     mSquareVertices[3] = vertex_y1;
        mSquareVertices[4] = vertex_x1;     mSquareVertices[5] = vertex_y2;
        mSquareVertices[6] = vertex_x1;     mSquareVertices[7] = vertex_y2;
        mSquareVertices[8] = vertex_x2;     mSquareVertices[9] = vertex_y1;
        mSquareVertices[10]= vertex_x2;     mSquareVertices[11]= vertex_y2;
        // Source pixels become normalized coordinates, e.g. sx 32 and sw 32 on a 128-wide texture
        // give 65536*32/128 = 16384 (0.25) and 32768 (0.5). FIXED_ONE * (sx + sw) overflows int
        // once sx + sw reaches 32768.
        int tex_x1 = FIXED_ONE * sx      / twidth;
        int tex_x2 = FIXED_ONE *(sx + sw)/ twidth;
        int tex_y1 = FIXED_ONE * sy      / theight;
        int tex_y2 = FIXED_ONE *(sy + sh)/ theight;
        // A flip swaps the two edge values, so slots 0, 4 and 6 (the vertices at x1) take tex_x2;
        // Y works the same way on the odd slots.
        mTexCoords[0] = mTexCoords[4] = mTexCoords[6] = flipX ? (tex_x2):(tex_x1);
        mTexCoords[2] = mTexCoords[8] = mTexCoords[10]= flipX ? (tex_x1):(tex_x2);
        mTexCoords[1] = mTexCoords[3] = mTexCoords[9] = flipY ? (tex_y2):(tex_y1);
        mTexCoords[5] = mTexCoords[7] = mTexCoords[11]= flipY ? (tex_y1):(tex_y2);
        mVertexBuffer.put(mSquareVertices);
        mTextureBuffer.put(mTexCoords);
        //画像描画時は画像カラー(頂点カラーは無効になる)
        if ( DRAW_MODE_IMAGE==mDrawMode )
        {
            // The colour array is picked from the mode current at queue time. Because a mode
            // change flushes first, every quad in a batch uses the same choice.
            mColorBuffer.put(mImageColors);
        }
        else
        {
            mColorBuffer.put(mSquareColors);
        }
        mDrawCnt++;
        //バッファオーバーフロー前のテンポラリ処理
        if ( mDrawCnt >= DRAW_MAX )
        {
            // Flushing at DRAW_MAX rectangles rewinds the buffers, so the next put starts at
            // position 0 instead of running past capacity.
            Log.e("[Graphics::drawImageEx] 描画量が範囲を超えています！ " + mDrawCnt );
            //プリミティブ表示
            presentDrawBuffer();
        }
    }

    /**
     * 描画バッファをフラッシュ
     */
    public void presentDrawBuffer()
    {
        // An empty queue makes no GL calls, so the extra flushes from mode, blend or texture
        // changes cost nothing. A non-empty queue needs mGl set by update first.
        if ( mDrawCnt != 0 )
        {
            ((Buffer) mVertexBuffer).position(0);
            ((Buffer) mTextureBuffer).position(0);
            ((Buffer) mColorBuffer).position(0);

            // Each vertex has 2 GL_FIXED coordinates and 4 colour components, tightly packed
            // (stride 0), matching the layout drawImageEx writes.
            mGl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            mGl.glVertexPointer(2, GL10.GL_FIXED, 0, mVertexBuffer);

            mGl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            mGl.glColorPointer( 4, GL10.GL_FIXED, 0, mColorBuffer );

            // Without a texture, the coordinate array is disabled and texture 0 is bound, so only
            // the colour array shows.
            if ( TEXTURE_NONE != mTextureCache )
            {
                mGl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                mGl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTextureBuffer);
                mGl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureCache);
            }
            else
            {
                mGl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                mGl.glBindTexture(GL10.GL_TEXTURE_2D, TEXTURE_NONE );
            }
            //描画モードで各種設定変更
	        switch(mDrawMode)
            {
                // Font batches use source-alpha blending with the GL_BLEND texture environment.
                case DRAW_MODE_FONT:
                    setBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    mGl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_BLEND);
                    break;
                case DRAW_MODE_IMAGE:
	                switch (mBlendMode)
	                {
	                    case BLEND_MODE_NORMAL:
		                {
	                        // Normal mode uses GL_ONE as the source factor, since mImageColors
	                        // already scales colour by alpha; additive mode adds that scaled
	                        // colour onto the destination.
	                        setBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		                    //ALPHA演算
		                    mGl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		                }
		                break;

                    	case BLEND_MODE_ADD:
                    	{
	                        setBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		                    //ALPHA演算
		                    mGl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                    	}
                        break;
	                }
                    break;
                // Polygon batches, as queued by fillRect, use the vertex colours with source-alpha
                // blending.
                case DRAW_MODE_POLY:
                    setBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    mGl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                    break;
                // With DRAW_MODE_NONE, blend function and texture environment stay as the previous
                // batch left them.
                default:
                    break;
	        }
            // This resets whichever matrix is current, so a transform set elsewhere does not apply
            // to the batch.
            mGl.glLoadIdentity();               //マトリクス初期化してから
            // There are six vertices per rectangle, e.g. 3 queued rectangles draw 18 vertices,
            // which make 6 triangles.
            mGl.glDrawArrays(GL10.GL_TRIANGLES, 0, mDrawCnt * 6 );
            ((Buffer) mVertexBuffer).clear();
            ((Buffer) mTextureBuffer).clear();
            ((Buffer) mColorBuffer).clear();
            mDrawCnt = 0;
        }
    }

    /**
     * 線を描画する
     */
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        //まだ作っていない
    }

    /**
     * 四角を描画する
     */
    public void drawRect(int x1, int y1, int w, int h)
    {
        // The outline is four edges (top, bottom, left, right), each passed to drawLine.
        drawLine(x1, y1, x1 + w, y1);
        drawLine(x1, y1 + h, x1 + w, y1 + h);
        drawLine(x1, y1, x1, y1 + h);
        drawLine(x1 + w, y1, x1 + w, y1 + h);
    }

    /**
     * 四角を塗りつぶす
     */
    public void fillRect(int x1, int y1, int w, int h)
    {
        // POLY mode makes the quad take mSquareColors, and the null image with a zero source
        // rectangle keeps it untextured.
        changeDrawMode(DRAW_MODE_POLY);
        drawImageEx(null, x1, y1, w, h, 0, 0, 0, 0, false, false);
    }

	public void setBlendFunc( int src, int dst )
	{
        // GL is called only when the pair differs from the cached one, which init and update reset
        // to -1.
        if ( ( mSrcBlend != src) || ( mDstBlend != dst ) )
        {
	        mGl.glBlendFunc(src, dst);
            mSrcBlend = src;
            mDstBlend = dst;
        }
	}
}

//-----------------------------------------------------------------------------
// End Of File
//-----------------------------------------------------------------------------

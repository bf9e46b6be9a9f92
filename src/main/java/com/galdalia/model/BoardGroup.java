/*
 * Builds the static background of the game board as a scene2d group. For every non-zero entry of
 * the column-major board array it places a checkerboard floor tile, and for every cell it adds
 * border pieces that outline the playable area. The constructor walks columns then rows and hands
 * each cell to fillEdge. fillEdge looks at the cell and its left, lower-left and lower neighbours
 * to choose the corner and edge pieces at the cell's lower-left grid vertex. addImg turns each
 * chosen Direction into a rotated, offset Image from the three border regions, which the
 * constructor loads before any fillEdge call.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.data.Data;
import com.galdalia.screen.GameScreen;
import com.galdalia.utils.Asset;

public class BoardGroup extends Group
{
	/**
	 * Read only for GRID_WIDTH and GRID_HEIGHT, which turn grid indices into pixel positions for
	 * both the floor tiles and every border piece.
	 */
	private GameScreen screen;
	
	/**
	 * Names each border piece addImg can place around a grid vertex. The four constants ending in
	 * In use boardinside and the four ending in Out use boardoutside, both as corners. The other
	 * eight are 4-wide straight strips from boardedge, rotated to lie vertically or horizontally.
	 */
	public enum Direction
	{
		leftUpIn,
		leftUpOut,
		leftDownIn,
		leftDownOut,
		rightUpIn,
		rightUpOut,
		rightDownIn,
		rightDownOut,
		leftUp,
		downRight,
		upRight,
		rightUp,
		leftDown,
		rightDown,
		upLeft,
		downLeft;
	}

	
	/**
	 * Shared by every addImg call; they are assigned before the cell loop, so fillEdge never runs
	 * with them unset.
	 */
	private AtlasRegion boardedge,boardinside,boardoutside;
	
	/**
	 * boardData is indexed [column][row] and must span at least Data.col by Data.row; any non-zero
	 * value counts as a solid cell, zero as a gap.
	 */
	public BoardGroup(GameScreen screen,int[][] boardData)
	{
		this.screen = screen;
		AtlasRegion border0 = Asset.getInst().getAtlas("gameRes/game.txt", "board0");
		AtlasRegion border1 = Asset.getInst().getAtlas("gameRes/game.txt", "board1");
		boardedge = Asset.getInst().getAtlas("gameRes/game.txt", "boardedge");
		boardinside = Asset.getInst().getAtlas("gameRes/game.txt", "boardinside");
		boardoutside = Asset.getInst().getAtlas("gameRes/game.txt", "boardoutside");
		
		for(int i=0;i<Data.col;i++)
		{
			for(int j=0;j<Data.row;j++)
			{
				if(boardData[i][j]!=0)
				{
					Image img = new Image();
					// Alternates the two tiles in a checkerboard: board0 when i+j is even, board1
					// when odd, e.g. (0,0) and (1,1) get board0 while (1,0) and (0,1) get board1.
					if(i%2==0)
					{
						if(j%2==0)
							img = new Image(border0);
						else
							img = new Image(border1);
					}
					else
					{
						if(j%2==0)
							img = new Image(border1);
						else
							img = new Image(border0);
					}
					// Tiles sit edge to edge, cell (i,j) starting at x = i*GRID_WIDTH and y =
					// j*GRID_HEIGHT, so in stage coordinates a higher j sits higher on screen and
					// j-1 is the row below.
					img.setBounds(i*screen.GRID_WIDTH, j*screen.GRID_HEIGHT, screen.GRID_WIDTH, screen.GRID_HEIGHT);
					addActor(img);
					//处理边
					fillEdge(false, i, j,boardData);
				}
				else
					fillEdge(true, i, j,boardData);
			}
		}
	}
	
	/**
	 * Handles the grid vertex at the lower-left corner of cell (i,j), shared by cells (i-1,j-1),
	 * (i,j-1), (i-1,j) and (i,j). The i and j checks keep every index at zero or above.
	 * Last-column cells also handle the vertex at i+1 and last-row cells the vertex at j+1,
	 * because no later cell owns those.
	 */
	private void fillEdge(boolean isEmpty,int i,int j,int[][] data)
	{
		// Column 0 has no left neighbour, so only the cell itself and the one below decide the
		// left border.
		if(i==0)//第0列
		{
			if(j==0)//0,0
			{
				if(!isEmpty)//(0,0)不为空
				{
					addImg(Direction.leftDownOut,i,j);
				}
			}
			else
			{
				if(!isEmpty)//(0,j)不为空
				{
					if(j==Data.row-1)
					{
						addImg(Direction.leftUpOut,i,j+1);
					}
					// A solid cell below means the left border runs on through this vertex, so
					// strips are drawn above and below it; otherwise the border starts here with
					// an outer corner.
					if(data[i][j-1]!=0)//(0,j-1)不为空
					{
						addImg(Direction.leftUp,i,j);
						addImg(Direction.leftDown,i,j);
					}
					else
					{
						addImg(Direction.leftDownOut,i,j);
					}
				}
				else//(0,j)为空
				{
					// A gap above a solid cell closes that column's run with the top-left outer
					// corner at this vertex.
					if(data[i][j-1]!=0)
					{
						addImg(Direction.leftUpOut,i,j);
					}
				}
			}
		}
		else
		if(i==Data.col-1)//最后一列
		{
			if(j==0)//i,0
			{
				if(isEmpty)//(i,0)是空隙
				{
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						addImg(Direction.rightDownOut,i,j);
					}
				}else
				{
					// A solid bottom cell in the last column always gets the bottom-right outer
					// corner at vertex i+1.
					addImg(Direction.rightDownOut,i+1,j);
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						addImg(Direction.downRight,i,j);
						addImg(Direction.downLeft,i,j);
					}
					else
					{
						addImg(Direction.leftDownOut,i,j);
					}
				}
			}
			else
			{
				if(isEmpty)//(i,j)是空隙
				{
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						if(j==Data.row-1)
						{
							addImg(Direction.rightUpOut,i,j+1);
						}
						// Example: a gap with solid left, lower-left and lower neighbours gets an
						// inner corner at this vertex plus rightUpOut at i+1, closing the right
						// edge of the cell below.
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUpIn,i,j);
								addImg(Direction.rightUpOut,i+1,j);
							}
							else
							{
								addImg(Direction.rightUp,i,j);
								addImg(Direction.rightDown,i,j);
							}
						}
						else
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUpIn,i,j);
								addImg(Direction.leftDownIn,i,j);
								addImg(Direction.rightUpOut,i+1,j);
							}
							else
							{
								addImg(Direction.rightDownOut,i,j);
							}
						}
					}
					else//(i-1,j)是空
					{
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.upLeft,i,j);
								addImg(Direction.upRight,i,j);
								addImg(Direction.rightUpOut,i+1,j);
							}
							else
							{
								addImg(Direction.rightUpOut,i,j);
							}
						}
						else//(i-1,j-1)也为空
						{
							if(data[i][j-1]!=0)
							{
								addImg(Direction.leftUpOut,i,j);
								addImg(Direction.rightUpOut,i+1,j);
							}
						}
					}
				}
				else
				{
					// A solid top-row cell here always gets the top-right outer corner at vertex
					// (i+1, j+1), whatever its neighbours.
					if(j==Data.row-1)
					{
						addImg(Direction.rightUpOut,i+1,j+1);
					}
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						if(j==Data.row-1)
						{
							addImg(Direction.upRight,i,j+1);
							addImg(Direction.upLeft,i,j+1);
						}
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUp,i+1,j);
								addImg(Direction.rightDown,i+1,j);
							}
							else
							{
								addImg(Direction.rightDownIn,i,j);
								addImg(Direction.rightDownOut,i+1,j);
							}
						}
						else
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.leftDownIn,i,j);
								addImg(Direction.rightUp,i+1,j);
								addImg(Direction.rightDown,i+1,j);
							}
							else
							{
								addImg(Direction.downLeft,i,j);
								addImg(Direction.downRight,i,j);
								addImg(Direction.rightDownOut,i+1,j);
							}
						}
					}
					else//(i-1,j)是空
					{
						if(j==Data.row-1)
						{
							addImg(Direction.leftUpOut,i,j+1);
						}
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							addImg(Direction.leftUpIn,i,j);
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUp,i+1,j);
								addImg(Direction.rightDown,i+1,j);
							}
							else
							{
								addImg(Direction.rightDownIn,i,j);
								addImg(Direction.rightDownOut,i+1,j);
							}
						}
						else
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUp,i+1,j);
								addImg(Direction.rightDown,i+1,j);
								addImg(Direction.leftUp,i,j);
								addImg(Direction.leftDown,i,j);
							}
							else
							{
								addImg(Direction.leftDownOut,i,j);
								addImg(Direction.rightDownOut,i+1,j);
							}
						}
					}
				}
			}
		}else
		{
			// Bottom row of a middle column: only the left neighbour matters. A solid pair gets
			// two horizontal strips, a solid cell after a gap an outer corner, and a gap after a
			// solid cell the bottom-right corner.
			if(j==0)//i,0
			{
				if(isEmpty)//(i,0)是空隙
				{
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						addImg(Direction.rightDownOut,i,j);
					}
				}
				else//(i,0)是实心
				{
					if(data[i-1][j]!=0)//(i-1,0)不为空
					{
						addImg(Direction.downLeft,i,j);
						addImg(Direction.downRight,i,j);
					}
					else
					{
						addImg(Direction.leftDownOut,i,j);
					}
				}
			}
			else
			{
				if(isEmpty)//(i,j)是空隙
				{
					// Gap with a solid left neighbour: that neighbour's right border passes this
					// vertex, and the lower-left and lower cells decide whether it turns as an
					// inner corner, continues as strips or ends as an outer corner.
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						//左边一列已处理
						if(j==Data.row-1)
						{
							// In the top row the left neighbour's top-right corner sits at vertex
							// (i, j+1), which no other cell handles.
							addImg(Direction.rightUpOut,i,j+1);
						}
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUpIn,i,j);
							}
							else
							{
								addImg(Direction.rightUp,i,j);
								addImg(Direction.rightDown,i,j);
							}
						}
						else
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.rightUpIn,i,j);
								addImg(Direction.leftDownIn,i,j);
							}
							else
							{
								addImg(Direction.rightDownOut,i,j);
							}
						}
					}
					else//(i-1,j)为空
					{
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							if(data[i][j-1]!=0)
							{
								addImg(Direction.upLeft,i,j);
								addImg(Direction.upRight,i,j);
							}
							else
							{
								addImg(Direction.rightUpOut,i,j);
							}
						}
						else//(i-1,j-1)为空
						{
							if(data[i][j-1]!=0)
							{
								addImg(Direction.leftUpOut,i,j);
							}
						}
					}
				}
				else//(i,j)是实心
				{
					if(data[i-1][j]!=0)//(i-1,j)不为空
					{
						if(j==Data.row-1)
						{
							// Joins this cell's top border to its left neighbour's with two
							// horizontal strips at vertex (i, j+1).
							addImg(Direction.upLeft,i,j+1);
							addImg(Direction.upRight,i,j+1);
						}
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							// When all four cells around the vertex are solid nothing is added,
							// since the vertex lies inside the board.
							if(data[i][j-1]==0)//(i,j-1)为空
							{
								addImg(Direction.rightDownIn,i,j);
							}
						}
						else//(i-1,j-1)为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.leftDownIn,i,j);
							}
							else
							{
								addImg(Direction.downLeft,i,j);
								addImg(Direction.downRight,i,j);
							}
						}
					}
					else//(i-1,j)为空
					{
						if(j==Data.row-1)
						{
							addImg(Direction.leftUpOut,i,j+1);
						}
						if(data[i-1][j-1]!=0)//(i-1,j-1)不为空
						{
							addImg(Direction.leftUpIn,i,j);
							if(data[i][j-1]==0)//(i,j-1)为空
							{
								addImg(Direction.rightDownIn,i,j);
							}
						}
						else//(i-1,j-1)为空
						{
							if(data[i][j-1]!=0)//(i,j-1)不为空
							{
								addImg(Direction.leftUp,i,j);
								addImg(Direction.leftDown,i,j);
							}
							else
							{
								addImg(Direction.leftDownOut,i,j);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds one border Image for vertex (i,j), whose pixel position is (i*GRID_WIDTH,
	 * j*GRID_HEIGHT), and adds it to the group. Each case picks the region, rotation and fixed
	 * pixel offsets that put the piece on its side of the vertex. Corners rotate about their
	 * centre: 16,16 for the 32-pixel inside piece and 18,18 for the 36-pixel outside piece. Strips
	 * rotate about 2,16 or about the actor's default origin.
	 */
	private void addImg(Direction direction,int i,int j)
	{
		Image img = null;
		switch (direction)
		{
		case leftUpIn:
			img = new Image(boardinside);
			img.setOrigin(16, 16);
			img.setRotation(180);
			img.setBounds(i * screen.GRID_WIDTH - 32, j * screen.GRID_HEIGHT, 32, 32);
			break;
		case leftUpOut:
			img = new Image(boardoutside);
			img.setOrigin(18, 18);
			img.setRotation(-180);
			img.setBounds( i * screen.GRID_WIDTH - 4, j * screen.GRID_HEIGHT - 32, 36, 36);
			break;
		case leftDownIn:
			img = new Image(boardinside);
			img.setOrigin(16, 16);
			img.setRotation(-90);
			img.setBounds(i * screen.GRID_WIDTH - 32, j * screen.GRID_HEIGHT - 32, 32, 32);
			break;
		case leftDownOut:
			img = new Image(boardoutside);
			img.setOrigin(18, 18);
			img.setRotation(-90);
			img.setBounds( i * screen.GRID_WIDTH - 4, j * screen.GRID_HEIGHT - 4, 36, 36);
			break;
		case rightUpIn:
			img = new Image(boardinside);
			img.setOrigin(16, 16);
			img.setRotation(90);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT, 32, 32);
			break;
		case rightUpOut:
			img = new Image(boardoutside);
			img.setOrigin(18, 18);
			img.setRotation(90);
			img.setBounds(i * screen.GRID_WIDTH - 36 + 4, j * screen.GRID_HEIGHT - 32, 36, 36);
			break;
		case rightDownIn:
			img = new Image(boardinside);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT - 32, 32, 32);
			break;
		case rightDownOut:
			img = new Image(boardoutside);
			// The unrotated 36-pixel outside piece spans from 32 left of the vertex to 4 right of
			// it and from 4 below it upward, e.g. vertex (3,0) gives x = 3*GRID_WIDTH - 32, y =
			// -4.
			img.setBounds(i * screen.GRID_WIDTH - 36 + 4, j * screen.GRID_HEIGHT - 4, 36, 36);
			break;
		case leftUp:
			img = new Image(boardedge);
			img.setBounds(i * screen.GRID_WIDTH - 4, j * screen.GRID_HEIGHT, 4, 32);
			break;
		case downRight:
			img = new Image(boardedge);
			// A 4x32 strip turned 90 degrees counterclockwise about its lower-left origin swings
			// left, so the +32 offset makes it cover the 32 pixels right of the vertex, in the 4
			// pixels just below it.
			img.setRotation(90);
			img.setBounds(i * screen.GRID_WIDTH + 32, j * screen.GRID_HEIGHT - 4, 4, 32);
			break;
		case upRight:
			img = new Image(boardedge);
			img.setRotation(-90);
			img.setBounds(i * screen.GRID_WIDTH - 32, j * screen.GRID_HEIGHT + 4, 4, 32);
			break;
		case rightUp:
			img = new Image(boardedge);
			img.setOrigin(2, 16);
			img.setRotation(180);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT, 4, 32);
			break;
		case leftDown:
			img = new Image(boardedge);
			img.setBounds(i * screen.GRID_WIDTH - 4, j * screen.GRID_HEIGHT - 32, 4, 32);
			break;
		case rightDown:
			img = new Image(boardedge);
			img.setOrigin(2, 16);
			img.setRotation(180);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT - 32, 4, 32);
			break;
		case upLeft:
			img = new Image(boardedge);
			img.setRotation(-90);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT + 4, 4, 32);
			break;
		case downLeft:
			img = new Image(boardedge);
			img.setRotation(90);
			img.setBounds(i * screen.GRID_WIDTH, j * screen.GRID_HEIGHT - 4, 4, 32);
			break;
		default:
			break;
		}
		addActor(img);
	}

}
